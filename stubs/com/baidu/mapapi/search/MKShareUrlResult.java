// Stand-in for the Baidu map SDK's share URL search result (type only; never produced).
package com.baidu.mapapi.search;

public class MKShareUrlResult {
}
