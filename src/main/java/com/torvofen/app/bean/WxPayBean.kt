package com.torvofen.app.bean

/**
 * The data of the WeChat pay order answer; no caller reads a field of it yet.
 */
class WxPayBean
