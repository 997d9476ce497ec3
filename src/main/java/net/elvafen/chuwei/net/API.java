/*
 * Holds the app's server endpoint addresses as static strings. Each one adds a path to one of two
 * base hosts, IP or IP_SHOP. Since API extends APIUtils, callers reach both the URLs and the
 * session and parameter helpers through the one class name. Final fields built only from constants
 * are compile-time constants, so Java copies their text into every class that reads them, and
 * changing one means recompiling those callers.
 */
package net.elvafen.chuwei.net;

@SuppressWarnings("all")
public class API extends APIUtils {

    /**
     * Base for nearly every endpoint below: each URL is this string plus a path, so login becomes
     * IP followed by /user/login.
     */
    public final static String IP = "https://api.service.example/xlaz";
    /**
     * Images use the same base: setBanner in APIUtils appends a banner's imgurl to this value, so
     * imgurl must be a path that continues where IP ends.
     */
    public final static String IMAGE_URL = IP;
    /**
     * Suffix added only to the page-style endpoints such as citySwitch, getDoc and search; the
     * REST-style paths here go without it.
     */
    public static final String HTM = ".htm";

    // 综合商城
    public final static String IP_SHOP = "https://shop.service.example";

    // 用户模块
    public static final String login = IP + "/user/login";//登录
    public final static String regist = IP + "/user/newreg"; //注册
    public static final String findpwd = IP + "/user/findPwd"; //忘记密码
    public static final String editMyInfo = IP + "/user/edit";
    public static final String headImg = IP+"/user/headimg";
    public static final String updatePassword = IP + "/user/editPwd"; //修改登录密码
    public static final String user_one2 = IP+"/user/one2";// 查询userinfo
    public static final String user_gotoAnzhuang = IP+"/user/gotoAnzhuang";// 进入安装
    public static final String user_finishAnzhuang = IP+"/user/finishAnzhuang";// 完成安装
    public static final String tLBindPhone = IP+"/user/bindPhone";//绑定手机
    public static final String tLUnBindPhone= IP+"/user/unbindPhone";//解绑手机
    public static final String become_shifu= IP+"/user/beshifu";//成为技能师傅
    public static final String become_fuwushang= IP+"/user/befuwushang";//成为服务商
    /**
     * Master login has its own path, separate from the plain login endpoint above.
     */
    public static final String user_masterloginForApp= IP+"/user/masterloginForApp";//师傅登录
    public static final String shiming = IP +"/user/realName";//实名认证

    // 订单模块
    // 1.现金购买
    public static final String orderform_add = IP + "/Orderform/add";
    //查询我的订单
    public static final String Orderform_getlist =  IP + "/Orderform/getlist";
    //查询单笔订单详情
    public static String Orderform_orderbyid = IP + "/Orderform/orderbyid";
    //查询订单数量
    public static String Orderform_getOrderCount = IP + "/Orderform/getOrderCount";

    // 2.城维币购买
    public static final String Orderform_edit1 = IP+"/Orderform/edit1";
    // 3.查询商品订单
    public static final String Orderform_list1 = IP+"/Orderform/list1";
    // 	4.商家申请商品
    public static final String Orderform_businessAddGoods = IP+"/Orderform/businessAddGoods";
    // 	5.查询商家商品订单
    public static final String Orderform_businessList = IP+"/Orderform/businessList";
    // 	6.师傅收益
    public static final String Orderform_mastermoney = IP+"/Orderform/mastermoney";

    //万能接口（计算佣金）
    public static final String compute_single_brokerage =  IP + "/compute/single_brokerage";


    //收银台支付
    public static final String tldo_usertxapi = IP + "/tldo/usertxapi"; //提现
    public static final String tldo_singcontractapi = IP + "/tldo/singcontractapi"; //签约
    public static final String tldo_createpay = IP + "/tldo/createpay";//支付
    /**
     * Two verification-code endpoints under /tonglian, separate from getCode, which sits under
     * /utils.
     */
    public static final String tLGetCodes = IP + "/tonglian/yzm";
    public static final String tLGetCodes2 = IP + "/tonglian/yzmtl";

    //银行卡绑定
    public static String addBank = IP + "/user1/userbindcardapi";
    //银行卡列表
    public static final String bank_list1 = IP+"/bank/list1";
    //删除银行卡
    public static String user1_delbank = IP+"/user1/delbank";

    //帮助中心
    public final static String help_list = IP + "/help/list";
    //提现模块
    public static final String tixian_list = IP + "/tixian/list";
    public static final String tixian_page = IP + "/tixian/page";

    //工作模块
    public final static String job_list = IP + "/job/list";//我的接单
    public final static String job_all = IP + "/job/all";//所有接单
    /**
     * Field name and path differ here: job_my points to /job/jobs.
     */
    public final static String job_my = IP + "/job/jobs";//抢单

    /**
     * The baike group shares the /baike prefix except for the category list, which sits under
     * /bkc.
     */
    public final static String baike_class = IP + "/bkc/list";
    public final static String baike_list = IP + "/baike/page";
    public final static String baike_detail = IP + "/baike/bkdetail";
    public final static String baike_isFav = IP + "/baike/isshoucang";//判断是否收藏
    public final static String baike_Favourite = IP + "/baike/scBaike";//收藏
    public final static String baike_cancelFav = IP + "/baike/qxBaike";//取消收藏
    public final static String baike_User_list = IP + "/baike/fav";//我的收藏

    //意见反馈
    public final static String yijian_add = IP + "/yijian/add";
    //城市切换
    public static final String citySwitch = IP + "/citySwitch" + HTM;

    public final static String getRegions = IP + "/utils/area";//获取地址信息
    public final static String getCode = IP + "/utils/yzm"; //验证码

    //软件更新接口
    public static String updateVersons = IP + "/h5ht/checkupdate";

    //文件上传
    public final static String upload_file = IP + "/utils/upload";

    /**
     * The shop group mixes hosts: login, updateOrder and goodsList go to IP_SHOP under /app_xlaz
     * with .htm written inline, while shop_batchOrder goes to IP under /Orderform.
     */
    public static final String shop_login = IP_SHOP + "/app_xlaz/login.htm";
    public static final String shop_batchOrder = IP + "/Orderform/batchBusinessOrder";
    public static final String shop_updateOrder = IP_SHOP + "/app_xlaz/updateOrder.htm";
    public static final String shop_orderlist = IP_SHOP + "/app_xlaz/goodsList.htm";

    // 商店地址
    // 商品评论列表
    public static final String shopping_goods_commontlist = IP + "/shopping_goods_commontlist" + HTM;
    // 搜索框悬浮文字
    public static final String getDoc = IP + "/getDoc" + HTM;
    // 搜索
    public static final String search = IP_SHOP + "/app/search" + HTM;
    /**
     * Like search, orderLists goes to the shop host with the HTM suffix.
     */
    public static final String orderLists = IP_SHOP + "/app/orderLists" + HTM;

    //消息
    public static final String message_edit = IP + "/message/edit";
    /**
     * List, count and the later message_page are separate paths under /message, each with its own
     * field.
     */
    public static final String message_list = IP + "/message/list";
    public static final String message_getCount = IP + "/message/getCount";

    //服务商
    public static final String serviceCategorys = IP + "/job/list";

    //关于我们
    public static final String about_list = IP + "/about/list";
    //图文列表
    public static final String image_list = IP + "/image/list";


    //公告列表
    public static final String notice_list = IP + "/gonggao/list";
    //公告详情
    public static final String notice_detail = IP + "/gonggao/one";

    //消息
    public static final String message_page = IP+"/message/page";

    //收藏
    public static final String favourite_add = IP + "/user/scUser";//收藏
    /**
     * These favourites are stored under /user, apart from the baike favourite endpoints.
     */
    public static final String favourite_cancel = IP + "/user/qxUser";//取消收藏
    public static final String get_favourite_list = IP + "/user/fav";//查询收藏

    /**
     * My is not final, so it is not a compile-time constant and any code may reassign it at run
     * time; it targets /user/one, separate from user_one2.
     */
    public static String My = IP + "/user/one";
}
