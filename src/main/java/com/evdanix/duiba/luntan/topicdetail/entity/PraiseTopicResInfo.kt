package com.evdanix.duiba.luntan.topicdetail.entity

class PraiseTopicResInfo {
}
