package com.evdanix.duiba.luntan.bean

class PracticeDataBean {
}
