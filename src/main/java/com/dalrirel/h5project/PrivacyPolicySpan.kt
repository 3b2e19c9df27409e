/*
 * Turns a range of text into a tappable link that opens a privacy policy screen. When the
 * framework reports a tap on the spanned range, onClick builds an explicit intent for
 * WebViewActivity, attaches a fixed title and a long HTML document as string extras, and starts it
 * through the SplashActivity passed in at construction. updateDrawState runs whenever the spanned
 * text is measured or drawn and turns off the underline. The span keeps no state besides that
 * activity reference, so one instance can serve repeated taps, and each tap calls startActivity
 * again.
 */
package com.dalrirel.h5project

import android.content.Intent
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

/**
 * The span holds a strong reference to the activity for as long as the text carrying it is alive,
 * so it should only be attached to text owned by that same activity. Taps reach onClick only when
 * the TextView showing the span has a movement method such as LinkMovementMethod set. Without one,
 * the range is drawn but never reacts. The activity serves two roles: it is the Context for
 * building the intent and the object that launches it.
 */
class PrivacyPolicySpan(private val activity: SplashActivity) : ClickableSpan() {
    /**
     * The clicked view is not used. The result depends only on the stored activity and the fixed
     * strings below, so tapping anywhere inside the spanned range gives the same intent. Nothing
     * is checked or caught here. If WebViewActivity is missing from the manifest, startActivity
     * throws ActivityNotFoundException from inside the touch handling. The HTML string is rebuilt
     * as a local value on every call rather than kept as a field.
     */
    override fun onClick(widget: View) {
            // This is an explicit intent naming WebViewActivity directly, so no intent resolution
            // or chooser is involved. Because the Context is an Activity, starting it needs no
            // FLAG_ACTIVITY_NEW_TASK, and the new screen joins the splash activity's task. If the
            // span were ever built around a non-activity Context, that flag would be required.
            // This file's constructor type prevents that case.
            val intent = Intent(activity, WebViewActivity::class.java)
            // The "title" key is a plain string contract with the receiving screen. Renaming the
            // key here without renaming it where WebViewActivity reads it leaves that screen
            // without a title, and no error is raised. The value is a fixed Chinese label and is
            // not taken from the HTML body, so editing the document's headings does not change it.
            intent.putExtra("title", "隐私政策")
            // The "url" extra carries the policy as inline HTML rather than a link
            val privacyPolicyText =
                "<p>\n" + "    <span style=\"font-family: 微软雅黑, sans-serif; font-size: 14px;\">本协议是您（用户）与示例网络公司旗下的示例社区（以下简称本软件）的协议，您在下载安装本软件之前需认真阅读（未成年人需在家长陪同下阅读）本协议，若您不接受本协议条款，请您立即终止本软件的使用。</span>\n" + "</p>\n" + "<h2>\n" + "    <span style=\"line-height: 173%; font-family: 微软雅黑, sans-serif; font-size: 14px;\">1、关于示例社区&nbsp;</span>\n" + "</h2>\n" + "<p>\n" + "    <span style=\"font-family: 微软雅黑, sans-serif; font-size: 14px;\">示例社区是一款热门游戏互动社区。社区内包含樱花校园模拟器、托卡世界、和平精英、DFN手游、英雄联盟、王者荣耀等游戏交流论坛。</span>\n" + "</p>\n" + "<h2>\n" + "    <span style=\"line-height: 173%; font-family: 微软雅黑, sans-serif; font-size: 14px;\">2、示例社区所需权限</span>\n" + "</h2>\n" + "<p>\n" + "    <span style=\"font-family: 微软雅黑, sans-serif; font-size: 14px;\">为便于用户的使用，示例社区需要以下权限。</span>\n" + "</p>\n" + "<h3>\n" + "    <span style=\"font-size: 14px; line-height: 173%; font-family: 微软雅黑, sans-serif; font-weight: normal;\">2.1 存储权限</span>\n" + "</h3>\n" + "<p>\n" + "    <span style=\"font-family: 微软雅黑, sans-serif; font-size: 14px;\">用户下载本软件里的图片资源时，手机需开启存储权限才能正常下载。若不开启，则无法正常使用。</span>\n" + "</p>\n" + "<h3>\n" + "    <span style=\"font-size: 14px; line-height: 173%; font-family: 微软雅黑, sans-serif; font-weight: normal;\">2.2 获取手机信息<br/> 为方便区分每个用户的个人信息等，本软件需获取用户的手机设备信息进行推送等用户相关的行为。</span>\n" + "</h3>\n" + "<h3>\n" + "    <span style=\"font-size: 14px; line-height: 173%; font-family: 微软雅黑, sans-serif; font-weight: normal;\">2.3 相册相机权限<br/> 若用户需要上传截图到本软件，需开启访问相册、开启相机权限。本软件才可把用户选择的图片上传至本软件。</span>\n" + "</h3>\n" + "<p>\n" + "    <span style=\"font-family: 微软雅黑, sans-serif; font-size: 14px;\">以上每一个权限，本软件都会询问并告知用户每个权限的目的以及用途，用户可决定是否开启。</span>\n" + "</p>\n" + "<h2>\n" + "    <span style=\"line-height: 173%; font-family: 微软雅黑, sans-serif; font-size: 14px;\">3、用户使用规则</span>\n" + "</h2>\n" + "<h3>\n" + "    <span style=\"font-size: 14px; line-height: 173%; font-family: 微软雅黑, sans-serif; font-weight: normal;\">3.1 用户不得利用本软件制作、复制、发布、传播、存储含有下列内容的信息：<br/> （一）反对宪法所确定的基本原则的；<br/> （二）危害国家安全，泄露国家秘密，颠覆国家政权，破坏国家统一的；<br/> （三）损害国家荣誉和利益的；<br/> （四）煽动民族仇恨、民族歧视，破坏民族团结的；<br/> （五）破坏国家宗教政策，宣扬邪教和封建迷信的；<br/> （六）散布谣言，扰乱社会秩序，破坏社会安定的；<br/> （七）散步淫秽、色情、赌博、暴力、凶杀、恐怖或者教唆犯罪的；<br/> （八）侮辱或者诽谤他人，侵害他人合法权益的；<br/> （九）含有法律、行政法规禁止的其他内容的；</span>\n" + "</h3>\n" + "<h3>\n" + "    <span style=\"font-size: 14px; line-height: 173%; font-family: 微软雅黑, sans-serif; font-weight: normal;\">3.2 用户必须清楚使用规则，本软件仅供个人学习欣赏交流，非商业性质的使用，用户不可通过本软件从事任何商业目的的发行、传播活动。</span>\n" + "</h3>\n" + "<h3>\n" + "    <span style=\"font-size: 14px; line-height: 173%; font-family: 微软雅黑, sans-serif; font-weight: normal;\">3.3 用户明白，用户使用本软件不得发布侵犯任何第三方作品的知识产权的信息。同时不得发布侵害第三方姓名权、名誉权、肖像权、隐私权等各类合法权益的信息。</span>\n" + "</h3>\n" + "<h2>\n" + "    <span style=\"font-size: 14px; line-height: 173%; font-family: 微软雅黑, sans-serif;\">4、第三方SDK接入要求</span>\n" + "</h2>\n" + "<p>\n" + "    <span style=\"font-family: 微软雅黑, sans-serif; font-size: 14px;\">为保障样例工具App相关功能的实现，我们会接入由第三方提供的软件开发包（SDK）实现相关功能。我们会对授权合作伙伴获取有关信息的应用程序接口（API）、软件工具开发包（SDK）进行严格的安全检测，并与授权合作伙伴约定严格的数据保护措施，令其按照我们的委托目的、服务说明、本隐私权政策以及其他任何相关的保密和安全措施来处理个人信息。我们对涉及用户信息使用的SDK相关情况进行了逐项列举（点击查阅）。</span>\n" + "</p>\n" + "<p>\n" + "    <span style=\"font-family: 微软雅黑, sans-serif; font-size: 14px;\">为保障样例工具App相关功能的实现，我们会接入由第三方提供的软件开发包（SDK）实现相关功能目的。</span>\n" + "</p>\n" + "<p>\n" + "    <span style=\"font-family: 微软雅黑, sans-serif; font-size: 14px;\">我们会对合作方获取信息的软件工具开发包（SDK）进行严格的安全监测，以保护数据安全。</span>\n" + "</p>\n" + "<p>\n" + "    <span style=\"font-family: 微软雅黑, sans-serif; font-size: 14px;\">我们对接入的相关第三方SDK在目录中列明。</span>\n" + "</p>\n" + "<p>\n" + "    <span style=\"font-size: 14px;\"><strong><span style=\"font-size: 14px; font-family: 微软雅黑, sans-serif;\">第一、数据统计类、推送通知类服务SDK</span></strong></span>\n" + "</p>\n" + "<p>\n" + "    <span style=\"font-size: 14px; font-family: 微软雅黑, sans-serif;\">SDK名称：友盟统计</span>\n" + "</p>\n" + "<p>\n" + "    <span style=\"font-family: 微软雅黑, sans-serif; font-size: 14px;\">公司名称：友盟同欣科技有限公司（阿里旗下公司）</span>\n" + "</p>\n" + "<p>\n" + "    <span style=\"font-size: 14px; font-family: 微软雅黑, sans-serif;\">SDK官网：https://www.umeng.com/analytics</span>\n" + "</p>\n" + "<p>\n" + "    <span style=\"font-family: 微软雅黑, sans-serif; font-size: 14px;\">使用目的：</span>\n" + "</p>\n" + "<p>\n" + "    <span style=\"font-size: 14px; font-family: 微软雅黑, sans-serif;\">1.游戏信息提醒通知。</span>\n" + "</p>\n" + "<p>\n" + "    <span style=\"font-size: 14px; font-family: 微软雅黑, sans-serif;\">2.用于统计数据和效果分析，以便为用户提供更好的服务。集成友盟+SDK，友盟+SDK需要收集您的设备Mac地址、唯一设备识别码（IMEI/android ID/IDFA/OPENUDID/GUID、SIM 卡 IMSI 信息）以提供统计分析服务，并通过地理位置校准报表数据准确性，提供基础反作弊能力。</span>\n" + "</p>\n" + "<p>\n" + "    <span style=\"font-family: 微软雅黑, sans-serif; font-size: 14px;\">收集信息类型：设备标识信息</span>\n" + "</p>\n" + "<p>\n" + "    <span style=\"font-family: 微软雅黑, sans-serif; font-size: 14px;\">&nbsp;</span>\n" + "</p>\n" + "<p>\n" + "    <span style=\"font-size: 14px;\"><strong><span style=\"font-size: 14px; font-family: 微软雅黑, sans-serif;\">第二、广告服务</span></strong></span>\n" + "</p>\n" + "<p>\n" + "    <span style=\"font-size: 14px; font-family: 微软雅黑, sans-serif;\">SDK名称：穿山甲</span>\n" + "</p>\n" + "<p>\n" + "    <span style=\"font-size: 14px;\"><span style=\"font-size: 14px; font-family: 微软雅黑, sans-serif;\">公司名称：</span><span style=\"font-size: 14px; font-family: 微软雅黑, sans-serif; color: rgb(51, 51, 51); background: white;\">北京有竹居网络技术有限公司</span></span>\n" + "</p>\n" + "<p>\n" + "    <span style=\"font-size: 14px; font-family: 微软雅黑, sans-serif;\">SDK官网：https://www.pangle.cn/</span>\n" + "</p>\n" + "<p>\n" + "    <span style=\"font-family: 微软雅黑, sans-serif; font-size: 14px;\">使用目的：收集设备型号、设备<span style=\"font-family: 微软雅黑, sans-serif; font-size: 14px; color: black;\">MAC地址</span>、系统版本等基础信息用于广告投放、广告归因、反作弊</span>\n" + "</p>\n" + "<p>\n" + "    <span style=\"font-family: 微软雅黑, sans-serif; font-size: 14px;\">收集信息类型：设备标识信息</span>\n" + "</p>\n" + "<p>\n" + "    <span style=\"font-family: 微软雅黑, sans-serif; font-size: 14px;\">&nbsp;</span>\n" + "</p>\n" + "<p>\n" + "    <span style=\"font-size: 14px;\"><strong><span style=\"font-size: 14px; font-family: 微软雅黑, sans-serif;\">第三、其他服务SDK</span></strong></span>\n" + "</p>\n" + "<p>\n" + "    <span style=\"font-size: 14px; font-family: 微软雅黑, sans-serif;\">SDK名称：移动安全联盟OAID</span>\n" + "</p>\n" + "<p>\n" + "    <span style=\"font-family: 微软雅黑, sans-serif; font-size: 14px;\">公司名称：移动安全联盟</span>\n" + "</p>\n" + "<p>\n" + "    <span style=\"font-size: 14px; font-family: 微软雅黑, sans-serif;\">SDK官网：http://msa-alliance.cn/col.jsp?id=120</span>\n" + "</p>\n" + "<p>\n" + "    <span style=\"font-family: 微软雅黑, sans-serif; font-size: 14px;\">使用目的：用于安卓系统10以上版本国际移动设备识别码识别，方便识别黑产刷子，保护正常用户服务</span>\n" + "</p>\n" + "<p>\n" + "    <span style=\"font-family: 微软雅黑, sans-serif; font-size: 14px;\">收集信息类型：设备标识信息</span>\n" + "</p>\n" + "<h2>\n" +
                        "    <span style=\"font-size: 14px; line-height: 173%; font-family: 微软雅黑, sans-serif;\">5、免责声明</span>\n" +
                        "</h2>\n" +
                        "<p>\n" +
                        "    <span style=\"font-size: 14px; font-family: 微软雅黑, sans-serif;\">5.1 用户需知晓，本软件的信息来源于编辑采集、对外合作、用户自发上传等内容。</span>\n" +
                        "</p>\n" +
                        "<p>\n" +
                        "    <span style=\"font-family: 微软雅黑, sans-serif; font-size: 14px;\">本软件无法保证所有信息的准确性、完整性、可用性；也无法判断用户自发上传分享的部分是否构成对第三方的侵权。若涉及侵权行为，需第一时间告知本软件，本软件将立即停止使用或删除。</span>\n" +
                        "</p>\n" +
                        "<p>\n" +
                        "    <span style=\"font-size: 14px; font-family: 微软雅黑, sans-serif;\">5.2 若用户发布任何违法侵犯第三方合法权益的信息，包括但不限于软件上传，图片上传，帖子发布等内容，如内容存在问题，由用户自行承担责任。</span>\n" +
                        "</p>\n" +
                        "<p>\n" +
                        "    <span style=\"font-size: 14px; font-family: 微软雅黑, sans-serif;\">5.3 本软件提供的服务受制于服务器、通讯网络的稳定性，若非本软件可控制的因素导致服务中断的，本软件不承担任何责任。</span>\n" +
                        "</p>\n" +
                        "<p>\n" +
                        "    <span style=\"font-size: 14px; font-family: 微软雅黑, sans-serif;\">5.4 用户使用本软件对第三方软件修改超出个人欣赏范围，构成侵权的由用户自行承担责任。</span>\n" +
                        "</p>\n" +
                        "<p>\n" +
                        "    <span style=\"font-size: 14px; font-family: 微软雅黑, sans-serif;\">5.5 用户为使用本软件造成系统或其他软件崩溃、故障的，由用户自行承担责任，本软件不承担任何责任。</span>\n" +
                        "</p>\n" +
                        "<p>\n" +
                        "    <span style=\"font-size: 14px; font-family: 微软雅黑, sans-serif;\">5.6 用户使用本软件而形成的非本软件上的资料、数据、信息的完整性、准确性、合法性，本软件概不负责。</span>\n" +
                        "</p>\n" +
                        "<h2>\n" +
                        "    <span style=\"font-size: 14px; line-height: 173%; font-family: 微软雅黑, sans-serif;\">6、账号注册</span>\n" +
                        "</h2>\n" +
                        "<p>\n" +
                        "    <span style=\"font-size: 14px; font-family: 微软雅黑, sans-serif;\">6.1 本软件的部分功能的实现需要注册，成为注册用户后可以得到本软件更好的服务。</span>\n" +
                        "</p>\n" +
                        "<p>\n" +
                        "    <span style=\"font-size: 14px; font-family: 微软雅黑, sans-serif;\">6.2 用户注册账号及账号内的道具、数据等用户拥有使用权，该数据属于本网络的一部分，最终的权益归本软件。</span>\n" +
                        "</p>\n" +
                        "<p>\n" +
                        "    <span style=\"font-size: 14px; font-family: 微软雅黑, sans-serif;\">6.3 注册用户若违反本协议的约定的，本软件有权在不通知用户的情况下暂停或终止服务账号的使用。</span>\n" +
                        "</p>\n" +
                        "<h2>\n" +
                        "    <span style=\"font-size: 14px; line-height: 173%; font-family: 微软雅黑, sans-serif;\">7、知识产权</span>\n" +
                        "</h2>\n" +
                        "<p>\n" +
                        "    <span style=\"font-size: 14px; font-family: 微软雅黑, sans-serif;\">7.1 本软件的名称、标识、UI、信息内容等受法律保护，任何人不得复制、模仿。</span>\n" +
                        "</p>\n" +
                        "<p>\n" +
                        "    <span style=\"font-size: 14px; font-family: 微软雅黑, sans-serif;\">7.2 本软件程序受知识产权保护，任何第三方不得对本软件反向编译、开发，在未经本软件同意下修改、发行本软件。</span>\n" +
                        "</p>\n" +
                        "<p>\n" +
                        "    <span style=\"font-size: 14px; font-family: 微软雅黑, sans-serif;\">7.3 本软件内的内容、图片等由其他用户上传的，用户可浏览、下载使用，但不得从事侵犯知识产权的活动。</span>\n" +
                        "</p>\n" +
                        "<p>\n" +
                        "    <span style=\"font-size: 14px; font-family: 微软雅黑, sans-serif;\">7.4 用户在分链接地址时应当确认内容是否合法、不得侵犯任何第三方知识产权的内容方可发布。</span>\n" +
                        "</p>\n" +
                        "<p>\n" +
                        "    <span style=\"font-size: 14px; font-family: 微软雅黑, sans-serif;\">7.5 用户在浏览下载本软件其他用户分享的信息时，发现有侵犯他人知识产权的，请通知本软件。</span>\n" +
                        "</p>\n" +
                        "<h2>\n" +
                        "    <span style=\"font-size: 14px; line-height: 173%; font-family: 微软雅黑, sans-serif;\">8、纠纷解决</span>\n" +
                        "</h2>\n" +
                        "<p>\n" +
                        "    <span style=\"font-family: 微软雅黑, sans-serif; font-size: 14px;\">若用户与软件发行方发生任何争议的，用户可通过本软件客服通道提出及写上，若协商不成的，应当将纠纷提至本软件发行方所在地人民法院诉讼管辖。</span>\n" +
                        "</p>\n" +
                        "<h2>\n" +
                        "    <span style=\"font-size: 14px; line-height: 173%; font-family: 微软雅黑, sans-serif;\">9、其他</span>\n" +
                        "</h2>\n" +
                        "<p>\n" +
                        "    <span style=\"font-family: 微软雅黑, sans-serif; font-size: 14px;\">本软件有权对本协议在更新版本时候做出修改，若用户接受版本升级视为接受更新后的协议，更新后的协议对双方持续具有约束力。</span>\n" +
                        "</p>\n" +
                        "<h2>\n" +
                        "    <span style=\"font-size: 14px; line-height: 173%; font-family: 微软雅黑, sans-serif;\">10、如何联系我们</span>\n" +
                        "</h2>\n" +
                        "<p>\n" +
                        "    <span style=\"font-family: 微软雅黑, sans-serif; font-size: 14px;\">如果您对我们的隐私政策及您个人信息的处理有任何疑问、意见、建议或投诉，请通过以下方式与我们联系。一般情况下，我们会在15个工作日内对您的请求予以答复。</span>\n" +
                        "</p>\n" +
                        "<p>\n" +
                        "    <span style=\"font-family: 微软雅黑, sans-serif; color: black; background: white; font-size: 14px;\">公司名称：示例网络公司</span>\n" +
                        "</p>\n" +
                        "<p>\n" +
                        "    <span style=\"font-family: 微软雅黑, sans-serif; color: black; background: white; font-size: 14px;\">注册地址：示例市示例路1号</span>\n" +
                        "</p>\n" +
                        "<p>\n" +
                        "    <span style=\"font-family: 微软雅黑, sans-serif; color: black; background: white; font-size: 14px;\">常用办公地址：示例市示例路1号</span>\n" +
                        "</p>\n" +
                        "<p>\n" +
                        "    <span style=\"font-family: 微软雅黑, sans-serif; color: black; background: white; font-size: 14px;\">信息保护负责人联系电话：000-0000000</span>\n" +
                        "</p>\n" +
                        "<h2>\n" +
                        "    <span style=\"line-height: 173%; font-family: 微软雅黑, sans-serif; font-size: 14px;\">附：版权保护投诉指引</span>\n" +
                        "</h2>\n" +
                        "<p>\n" +
                        "    <span style=\"font-size: 14px; font-family: 微软雅黑, sans-serif;\">1、本软件重视知识产权的保护，若本软件中用户分享的内容侵犯您的版权，请告知我们，若属于有效投诉，我们将及时删除涉嫌侵犯内容或链接。</span>\n" +
                        "</p>\n" +
                        "<p>\n" +
                        "    <span style=\"font-size: 14px; font-family: 微软雅黑, sans-serif;\">2、有效投诉至少包含以下信息</span>\n" +
                        "</p>\n" +
                        "<p>\n" +
                        "    <span style=\"font-size: 14px; font-family: 微软雅黑, sans-serif;\">2.1.权利人的权利证明，权利包含被投诉的信息；</span>\n" +
                        "</p>\n" +
                        "<p>\n" +
                        "    <span style=\"font-size: 14px; font-family: 微软雅黑, sans-serif;\">2.2.提供涉嫌侵权网页的URL地址，或者提供能够准确锁定涉嫌侵权内容的信息。</span>\n" +
                        "</p>\n" +
                        "<p>\n" +
                        "    <span style=\"font-size: 14px; font-family: 微软雅黑, sans-serif;\">3、投诉方式</span>\n" +
                        "</p>\n" +
                        "<p>\n" +
                        "    <span style=\"font-size: 14px; font-family: 微软雅黑, sans-serif;\">请将投诉信息发送至邮箱support@app.example</span>\n" +
                        "</p>"
            // The whole document travels inside the intent's extras Bundle. Intent extras pass
            // through Binder, which has a per-transaction size limit, so growing this text a great
            // deal risks a TransactionTooLargeException when the activity starts. The markup is a
            // flat sequence of h2, h3 and p elements, each wrapping spans with inline font and
            // size styles. Whatever renders it must treat the value as HTML markup rather than as
            // an address to load.
            intent.putExtra("url", privacyPolicyText)
            // Starting the activity is the last step because every extra must be set first. Extras
            // added after startActivity returns would not reach the new screen, since the intent
            // has already been handed to the system. The call returns right away, and the policy
            // screen appears after the current touch event finishes. Nothing here finishes or
            // pauses the calling activity.
            activity.startActivity(intent)
    }

    /**
     * ClickableSpan's own updateDrawState sets the paint color to the link color and turns the
     * underline on. This override does not call super, so neither happens. The spanned text keeps
     * whatever color the surrounding text or other spans give it, so it does not look like a link
     * by default. To get link coloring back, set ds.color here or call super before clearing the
     * underline.
     */
    override fun updateDrawState(ds: TextPaint) {
        // This method runs on every layout and draw pass for the spanned range, so it should stay
        // a cheap assignment with no allocation or lookups. Only the underline flag on the paint
        // passed in is changed, and the text size, typeface and color are left untouched.
        ds.isUnderlineText = false // 去除默认的下划线
    }
}
