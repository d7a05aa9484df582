/*
 * Shows a fixed user-agreement text in thirty TextViews, with the application's display name
 * spliced into each paragraph. The class overrides the layout and creation hooks of
 * HasTitleBarActivity. getContentViewLayoutId names the layout whose content_name views the
 * injector binds. onCreateEx then reads the app name, sets the screen title and fills every field
 * in turn. onDestroy requests a garbage collection before handing off to the base class.
 */
package com.activity.wxgd.Activity;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.InjectView;

import net.gdsnm.wxmm.R;

/**
 * Holds no state beyond the thirty views. All of their text is rebuilt on every call to
 * onCreateEx.
 */
public class DisclaimerOfLiabilityActivity extends HasTitleBarActivity {

    /**
     * The fields are package-private so the injector class in this package can assign them
     * directly; it could not reach private fields.
     */
    @InjectView(R.id.content_name)
    TextView content_name;

    @InjectView(R.id.content_name_1)
    TextView content_name_1;

    @InjectView(R.id.content_name_2)
    TextView content_name_2;

    @InjectView(R.id.content_name_3)
    TextView content_name_3;

    @InjectView(R.id.content_name_4)
    TextView content_name_4;

    @InjectView(R.id.content_name_5)
    TextView content_name_5;

    @InjectView(R.id.content_name_6)
    TextView content_name_6;

    @InjectView(R.id.content_name_7)
    TextView content_name_7;

    @InjectView(R.id.content_name_8)
    TextView content_name_8;

    @InjectView(R.id.content_name_9)
    TextView content_name_9;

    @InjectView(R.id.content_name_10)
    TextView content_name_10;

    @InjectView(R.id.content_name_11)
    TextView content_name_11;

    @InjectView(R.id.content_name_12)
    TextView content_name_12;

    @InjectView(R.id.content_name_13)
    TextView content_name_13;

    @InjectView(R.id.content_name_14)
    TextView content_name_14;

    @InjectView(R.id.content_name_15)
    TextView content_name_15;

    @InjectView(R.id.content_name_16)
    TextView content_name_16;

    @InjectView(R.id.content_name_17)
    TextView content_name_17;

    @InjectView(R.id.content_name_18)
    TextView content_name_18;

    @InjectView(R.id.content_name_19)
    TextView content_name_19;

    @InjectView(R.id.content_name_20)
    TextView content_name_20;

    @InjectView(R.id.content_name_21)
    TextView content_name_21;

    @InjectView(R.id.content_name_22)
    TextView content_name_22;

    @InjectView(R.id.content_name_23)
    TextView content_name_23;

    @InjectView(R.id.content_name_24)
    TextView content_name_24;

    @InjectView(R.id.content_name_25)
    TextView content_name_25;

    @InjectView(R.id.content_name_26)
    TextView content_name_26;

    @InjectView(R.id.content_name_27)
    TextView content_name_27;

    @InjectView(R.id.content_name_28)
    TextView content_name_28;

    /**
     * This is the last field, and its number matches the injector's final lookup; the two must
     * change together.
     */
    @InjectView(R.id.content_name_29)
    TextView content_name_29;

    @Override
    protected int getContentViewLayoutId() {
        // This layout must declare every content_name id as a TextView, since the injector
        // requires all thirty of them.
        return R.layout.activity_disclaimer_of_liability;
    }


    /**
     * Relies on the injected fields being non-null. If this ran before injection, the first
     * setText would throw NullPointerException.
     */
    @Override
    protected void onCreateEx(Bundle savedInstanceState) {

        // Reads app_name through the R class of the com.wang.avi package. The resulting string is
        // concatenated into all thirty paragraphs, so changing that resource changes the displayed
        // agreement without editing these literals.
        String APPName=getResources().getString(com.wang.avi.R.string.app_name);
        // The title is a hard-coded literal rather than a string resource, so it does not follow
        // the device language.
        setTitle("免责声明");

        // Two full-width spaces indent heading-level paragraphs such as this one and
        // content_name_4; four indent the numbered sub-clauses. Each clause number is typed into
        // its literal and is not derived from the field index; for example, content_name_2 carries
        // 1.3.
        content_name.setText("　　本《用户协议》（以下简称“本协议”）是您（以下也可以用“用户”来指代您）与示例科技集团（以下简称“示例科技集团”）就使用“" + APPName + "”产品所达成的协议。在您开始使用“"+APPName+"”产品之前，请您务必应认真阅读（未成年应当在监护人陪同下阅读）并充分理解本协议，特别涉及是免除或者限制示例科技集团责任的条款和开通和使用特殊单项服务的条款。");
        content_name_1.setText("　　　　1.1、本协议约定了示例科技集团和用户之间就使用“"+APPName+"”事宜发生的权利义务关系。");
        content_name_2.setText("　　　　1.3、用户指任何以合法的方式获取和使用“" + APPName +"”产品的人。");
        content_name_3.setText("　　　　1.4、“" + APPName + "”产品指一系列由示例科技集团合法拥有并运营的、标注名称为“" + APPName + "”的移动客户端应用程序。");
        content_name_4.setText("　　2、使用“" +APPName+ "”产品");
        content_name_5.setText("　　　　2.1、用户可以从任何合法的渠道下载“" + APPName+"”软件程序到其合法拥有的终端设备中。但除非得到特别的授权，否则，用户不得以任何形式改编、复制或交易“" +APPName+ "”软件程序。");
        content_name_6.setText("　　　　2.2、一旦用户在其终端设备中打开“" +APPName+ "”，即视为使用“" +APPName+ "”产品。为充分实现“" +APPName+ "”的全部功能，用户可能需要将其终端设备联网。");
        content_name_7.setText("　　　　2.3、示例科技集团授权用户拥有中华人民共和国境内永久地、不可转让的、非独占地和非商业性地使用“" +APPName+ "”产品的权利，但该权利不可转让，示例科技集团也保留在任何必要情形下收回该授权的权利。");
        content_name_8.setText("　　　　2.4、您无需注册即可开始使用“" +APPName+ "”产品。但某些功能和某些单项服务项目，可能要求您必须注册后才能使用。此时，您若想要使用这些功能或服务，则应当完成注册并以注册用户的身份登录。");
        content_name_9.setText("　　　　3.1、“" +APPName+ "”为用户提供了注册通道，用户在有权选择合法的字符组合作为自己的帐号，并自行设置符合安全要求的密码。用户设置的帐号、密码是用户用以登录“" +APPName+ "”，并以注册用户身份使用产品或接受服务的凭证。");
        content_name_10.setText("　　　　3.2、您在“" +APPName+ "”中的注册账号仅限于您本人使用，禁止赠与、借用、出租或售卖。如果示例科技集团发现或者有理由怀疑使用者并非帐号初始注册人，则有权在未经通知的情况下，暂停或终止向该注册账号提供服务，并有权注销该帐号，而无需向注册该帐号的用户承担法律责任。由此带来的包括并不限于用户通讯中断、用户资料和信息等清空等损失由用户自行承担。");
        content_name_11.setText("　　　　3.3、用户有责任维护个人帐号、密码的安全性与保密性，用户就以其注册帐号名义所从事的一切活动负全部责任，包括用户数据的修改、发表的言论以及其他在“" + APPName+"”客户端上的操作行为。因此，用户应高度重视对帐号与密码的保密，若发现他人未经许可使用其帐号或发生其他任何安全漏洞问题时立即通知示例科技集团。但无论因何种原因发生的密码泄露，均应由用户自行承担责任。");
        content_name_12.setText("　　　　3.5、用户应保证注册帐号时填写的身份信息的真实性，任何由于非法、不真实、不准确的用户信息所产生的责任由用户承担。用户应不断更新注册资料，符合及时、详尽、真实、准确的要求。所有原始键入的资料将被引用为用户的帐号注册资料。如果因用户的注册信息不真实而引起的问题，以及对问题发生所带来的后果，示例科技集团不负任何责任。如果用户提供的信息不准确、不真实、不合法或者示例科技集团有理由怀疑为错误、不实或不合法的资料或在个人资料中发布广告、不严肃内容及无关信息，示例科技集团有权暂停或终止向用户提供服务，注销该帐号，并拒绝用户现在和未来使用“" + APPName+ "”产品的全部或任何部分。因此产生的一切损失由用户自行承担。");
        content_name_13.setText("　　　　3.6、除自行注册“" + APPName + "”帐号外，用户也可选择通过“" + APPName + "”的帐号管理后台，授权使用其合法拥有的新浪微博、腾讯QQ、微信的帐号注册并登录“" + APPName+ "”。当用户以上述已有账号注册的，同样适用本协议中对账号的相关约定。");
        content_name_14.setText("　　　　4.1、用户在使用“" + APPName + "”的产品时，应当遵守中华人民共和国的法律。用户不得利用示例科技集团服务产品从事上述法律法规、政策以及侵犯他人合法权利的行为。");
        content_name_15.setText("　　　　4.2、您不得使用未经示例科技集团授权或许可的任何插件、外挂或第三方工具对“" +APPName+ "”产品的正常运行进行干扰、破坏、修改或施加其他影响。");
        content_name_16.setText("　　　　4.3、您不得利用或针对“" +APPName+ "”产品进行任何危害计算机网络安全的行为，包括但不限于：使用未经许可的数据或进入未经许可的服务器/帐户；未经允许进入公众计算机网络或者他人计算机系统并删除、修改、增加存储信息；未经许可，企图探查、扫描、测试“" +APPName+ "”产品系统或网络的弱点或其它实施破坏网络安全的行为；企图干涉、破坏“" +APPName+ "”产品系统或网站的正常运行，故意传播恶意程序或病毒以及其他破坏干扰正常网络信息服务的行为；伪造TCP/IP数据包名称或部分名称。");
        content_name_17.setText("　　　　4.4、未经示例科技集团许可，您不得在“" +APPName+ "”中进行任何诸如发布广告、销售商品的商业行为。");
        content_name_18.setText("　　　　5.1、您在注册帐号或使用“" +APPName+ "”产品的过程中，可能需要填写一些必要的信息。若国家法律法规有特殊规定的，您需要填写真实的身份信息。若您填写的信息不完整，则无法使用相关产品或服务或在使用过程中受到限制。");
        content_name_19.setText("　　　　5.5、请用户注意勿在使用“" +APPName+ "”中透露自己的各类财产帐户、银行卡、信用卡、第三方支付账户及对应密码等重要资料，否则由此带来的任何损失由用户自行承担。用户不应将自认为隐私的信息通过“" + APPName+ "”发表、上传或扩散。");
        content_name_20.setText("　　　　6.1、用户在注册后，可以以注册账号登录“" +APPName+ "”并对所阅读的内容发表评论。");
        content_name_21.setText("　　　　7.1、您理解并同意，示例科技集团提供的“" +APPName+ "”产品和服务是按照现有技术和条件所能达到的现状提供的。示例科技集团会尽最大努力向您提供服务，确保服务的连贯性和安全性；但示例科技集团不能随时预见和防范法律、技术以及其他风险，包括但不限于不可抗力、病毒、木马、黑客攻击、系统不稳定、第三方服务瑕疵、政府行为等原因可能导致的服务中断、数据丢失以及其他的损失和风险。");
        content_name_22.setText("　　　　7.2、用户须明白，示例科技集团为了服务整体运营的需要，有权在公告通知后，在不事先通知用户的情况下修改、中断、中止或终止“" +APPName+ "”产品内的各项服务，而无须向用户或第三方负责或承担任何赔偿责任。");
        content_name_23.setText("　　　　8.1、未经相关权利人同意，用户不得对“" +APPName+ "”的产品和服务涉及的相关网页、应用、软件等产品进行反向工程、反向汇编、反向编译等。");
        content_name_24.setText("　　　　8.2、用户在使用“" + APPName+ "”产品和服务时发表上传的文字、图片、视频、软件以及表演等用户原创的信息，此知识产权归属用户，但用户的发表、上传行为表明该信息对示例科技集团非独占性、永久性和可转让的授权。示例科技集团可将上述信息在“" +APPName+ "”中使用，可在示例科技集团的其他产品中使用，也可以由示例科技集团授权给合作方使用。");
        content_name_25.setText("　　　　8.3、用户应保证，在使用“" + APPName+ "”的产品和服务时上传的文字、图片、视频、软件以及表演等的信息不侵犯任何第三方知识产权。否则，示例科技集团有权移除该侵权信息，并对此不负任何责任。前述第三方提出权利主张，用户应自行承担责任，并保证示例科技集团不会因此而遭受任何损失。");
        // This single TextView holds the numbered list (1) to (6). Each item starts on its own
        // line through \n, and the run of tabs indents it further. APPName appears only in item
        // (5).
        content_name_26.setText("　　　　9.3、基于以下原因而造成的利润、商业信誉、资料损失或其他有形或无形损失，示例科技集团不承担任何直接、间接、附带、特别、衍生性或惩罚性的赔偿责任（即使示例科技集团事先已被告知发生此种赔偿之可能性亦然）：\n" +
                "\t\t\t\t\t（1）对示例科技集团的使用或无法使用；\n" +
                "\t\t\t\t\t（2）示例科技集团不受干扰，及时、安全、可靠或不出现错误；用户经由示例科技集团取得的任何产品、服务或其他材料符合用户的期望；\n" +
                "\t\t\t\t\t（3）软件中任何错误都将能得到更正。\n" +
                "\t\t\t\t\t（4）任何第三方在本服务中所作的声明或行为；\n" +
                "\t\t\t\t\t（5）用户基于在“" + APPName+ "”中发布的广告信息，向第三方购买商品或服务；\n" +
                "\t\t\t\t\t（6）其他与示例科技集团相关的事宜，但本用户协议有明确规定的除外。");
        content_name_27.setText("　　　　10.1、“" + APPName +"”产品中包含示例科技集团以各种合法方式获取的新闻内容或新闻链接，同时也包括示例科技集团或其关联企业合法运营的其他单项服务。这些服务以“" +APPName+ "”特别频道的形式存在，包括但不限于“段子”、“美女”、“趣图”、“语录”、“特卖”和“彩票”等。示例科技集团将不时地增加、减少或改动这些特别频道的设置。");
        content_name_28.setText("　　　　10.2、您可以在“" + APPName+ "”中开启和使用上述单项服务功能。某些单项服务可能需要您同时接受就该服务特别制订的用户协议、使用协议或者其他约束您与该项服务提供者之间的法律文件。示例科技集团将以醒目的方式提供这些法律文件供您查阅。但一旦您开始使用上述服务，则视为您同时接受有关单项服务的相关法律文件的约束。");
        // This is the last assignment. Each field from content_name to content_name_29 is set
        // exactly once in this method.
        content_name_29.setText("　　　　12.2、本协议可能因国家政策、产品以及履行环境发生变化而进行修改，示例科技集团会将修改后的协议发布在网站上。若您对修改后的协议有异议的，请立即停止登录、使用“" +APPName+ "”产品及服务，若您登录或继续使用“" + APPName+ "”产品及服务，视为认可修改后的协议。");
    }


    @Override
    protected void onDestroy() {
        // System.gc only asks the runtime to collect garbage and returns without any guarantee.
        // The base-class teardown in super.onDestroy still runs right after it.
        System.gc();
        super.onDestroy();
    }
}
