package app.h5

/**
 * 分享数据.
 *
 * @param shareId 分享id.
 * @param appId app类型.
 * @param skuId 商品id.
 * @param shareTypeId 分享方式id.
 * @param txTitle 标题.
 * @param txContent 内容.
 * @param txUrl 缩略图.
 * @param txLink 分享连接.
 * @param weiboLink 微博连接.
 * @param weiboContent 微博文字.
 * @param shareTypeName 分享类型名称.
 * @param userOriLink 是否显示原文链接.
 */
data class CommandShareInfo(
    var shareId: Int,
    var appId: Int,
    var skuId: Int,
    var shareTypeId: Int,
    var txTitle: String,
    var txContent: String,
    var txLink: String,
    var txUrl: String,
    var weiboLink: String,
    var weiboContent: String,
    var shareTypeName: String,
    var userOriLink: Int
) {
    /**
     * Prints shareId under the label "id" and every field in full, including links and content, so
     * log parsers must expect these labels.
     */
    override fun toString(): String {
        return "CommandShareInfo(" +
            "id=$shareId, " +
            "appId=$appId, " +
            "skuId=$skuId, " +
            "shareTypeId=$shareTypeId, " +
            "txTitle=$txTitle, " +
            "txContent=$txContent, " +
            "txLink=$txLink, " +
            "txUrl=$txUrl, " +
            "weiboLink=$weiboLink, " +
            "weiboContent=$weiboContent, " +
            "shareTypeName=$shareTypeName, " +
            "userOriLink=$userOriLink" +
            ")"
    }
}
