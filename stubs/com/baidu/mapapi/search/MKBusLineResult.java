// Stand-in for the Baidu map SDK's bus line search result (type only; never produced).
package com.baidu.mapapi.search;

public class MKBusLineResult {
}
