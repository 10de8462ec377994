/*
 * Reads feature switches and a topic picture size from the values that OnlineConfigAgent has
 * cached, turning the raw strings into a Boolean or an Int. Each call reads the cache afresh, so a
 * value cached later is seen by the next call.
 */
package config

import android.content.Context
import com.evdanix.duiba.base_core.kt.ext.toIntNoException
import com.evdanix.onlineconfig.api.OnlineConfigManager as OnlineConfigAgent
import utils.StringUtils2

object  OnlineParams {
    const val ONLINE_PARMAS_IS_HAS_DIAN_TAI_IN_APP="isHasDianTai"
    const val ONLINE_PARMAS_IS_HAS_QIU_ZHU_IN_APP="isHasQiuZhu"
    const val ONLINE_PARMAS_IS_HAS_HOUDONG_IN_APP ="isHasHuodong"
    const val  ONLINE_PARMAS_TOPIC_PIC_SIZE="topicPicSize"
    const val HAS_DIANN_TAI_IN_APP="true"
    const val HAS_QIU_ZHU_IN_APP="true"
    const val HAS_HUODONG_IN_APP="true"
    const val NOT_DIAN_TAI_ZHU_IN_APP="false"
    const val NOT_HAS_QIU_ZHU_IN_APP="false"
    const val NOT_HUODONG_IN_APP="false"

    /**
     * Only the exact string "true" gives true; "false", a missing value or any other text, such as
     * "TRUE" or "1", gives false.
     */
    fun hasDianTai(context: Context):Boolean{
        val hasDianTaiStr = OnlineConfigAgent.getInstance().getCachedValue(context, ONLINE_PARMAS_IS_HAS_DIAN_TAI_IN_APP)
        when(hasDianTaiStr){
            HAS_DIANN_TAI_IN_APP->{
                return true
            }
            NOT_DIAN_TAI_ZHU_IN_APP->{
                return false
            }
            null->{return false}
            else->{return false}
        }
    }

    /**
     * Same rule as hasDianTai, applied to the "isHasQiuZhu" key.
     */
    fun hasQiuZhu(context: Context):Boolean{
        val hasQiuZhuStr = OnlineConfigAgent.getInstance().getCachedValue(context, ONLINE_PARMAS_IS_HAS_QIU_ZHU_IN_APP)
        when(hasQiuZhuStr){
            HAS_QIU_ZHU_IN_APP->{
                return true
            }
            NOT_HAS_QIU_ZHU_IN_APP->{
                return false
            }
            null->{return false}
            else->{return false}
        }
    }

    /**
     * When StringUtils2.isEmpty reports the cached text as empty, 800 is returned. Otherwise the
     * text is converted with toIntNoException, so for example "1024" gives 1024.
     */
    fun getTopicPicSize(context: Context):Int{
        val size: String = OnlineConfigAgent.getInstance().getCachedValue(context, ONLINE_PARMAS_TOPIC_PIC_SIZE)
        return if(StringUtils2.isEmpty(size)){
            return 800
        }else{
            size.toIntNoException()
        }
    }

}
