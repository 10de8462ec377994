package com.evdanix.duiba.luntan.topiclist.entity

class TopicGeneralTop3 {
}
