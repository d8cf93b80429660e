/*
 * Abstracts fetching the raw bytes behind a URL string, so callers depend only on download.
 */
package com.fenbeVia.activity.utils;

public interface Downloader {

	byte[] download(String urlString);
}
