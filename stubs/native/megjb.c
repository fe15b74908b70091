/*
 * Stand-in for libmegjb, the native library of the China Mobile billing SDK, which can't be had
 * here. YDBaseInitializer loads it before the SDK is used; the SDK's stand-in
 * (cn.cmgame.billing.api.GameInterface) calls nothing in it, so it holds nothing.
 */
