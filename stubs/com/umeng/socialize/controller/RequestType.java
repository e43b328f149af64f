// Stand-in for Umeng share's request type enum.
package com.umeng.socialize.controller;

public enum RequestType {
	SOCIAL
}
