// Stand-in for Tencent XG push's registration result (type only; never produced).
package com.tencent.android.tpush;

public class XGPushRegisterResult {
}
