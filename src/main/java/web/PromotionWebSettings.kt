package web

import com.just.agentweb.AbsAgentWebSettings
import com.just.agentweb.AgentWeb

/**
 * The promotion page's web settings (PromotionWebviewActivity): AgentWeb's own, JavaScript and DOM
 * storage on, which the page's sign-on and its "supportJs" bridge need.
 */
class PromotionWebSettings : AbsAgentWebSettings() {

    override fun bindAgentWebSupport(agentWeb: AgentWeb?) {
    }
}
