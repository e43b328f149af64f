// Stand-in for the Baidu map SDK's suggestion search result (type only; never produced).
package com.baidu.mapapi.search;

public class MKSuggestionResult {
}
