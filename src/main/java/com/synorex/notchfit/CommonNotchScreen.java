package com.synorex.notchfit;

//其他设备：无刘海，高度为状态栏高度
class CommonNotchScreen extends NotchFitBase {
}
