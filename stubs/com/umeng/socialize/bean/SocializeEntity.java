// Stand-in for Umeng share's entity passed to onComplete (type only).
package com.umeng.socialize.bean;

public class SocializeEntity {
}
