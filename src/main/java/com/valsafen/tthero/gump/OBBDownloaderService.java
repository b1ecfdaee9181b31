package com.valsafen.tthero.gump;

import com.google.android.vending.expansion.downloader.impl.DownloaderService;

/**
 * The service that downloads the game's expansion file; declared in the manifest.
 */
public class OBBDownloaderService extends DownloaderService {
}
