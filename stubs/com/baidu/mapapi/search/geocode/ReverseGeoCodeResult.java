// Stand-in for the Baidu map SDK's ReverseGeoCodeResult: named by OnGetGeoCoderResultListener; no reverse lookup is
// ever made here.
package com.baidu.mapapi.search.geocode;

public class ReverseGeoCodeResult {
}
