/*
 * Central table of server addresses and shared UI objects for the app. A few hosts are declared
 * first, and most page addresses are built by appending a path and query to the web base string
 * tgApiServer. Static fields are evaluated once, in declaration order, when the class initializes.
 * So the base must appear above every field that uses it, and reassigning tgApiServer later does
 * not change strings already built from it. Instance fields are computed again for each URLConfig
 * object and use whatever tgApiServer holds at that moment.
 */
package com.example.tripggroup.config;

import android.app.Activity;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Has no methods: callers read the public static fields directly, or create an instance to reach
 * the instance-level addresses. Static final fields that concatenate tgApiServer are not
 * compile-time constants, because tgApiServer is not final. They are therefore filled during class
 * initialization rather than inlined into callers.
 */
public class URLConfig {
	// 申请退滑
	public static final String URL_Approval_Wipe = "http://tmcapi.travel-app.example/index.php/commonApi/commonApi/getTurnList";
	// 正常现上地址
	private static final String SERVERL = "http://tmcapi.travel-app.example";
	/**
	 * Private host prefix for the customer and member interface; it is concatenated at class init
	 * into the two public fields below, which end up with identical values.
	 */
	private static final String URL_8888 = "http://crm.travel-group.example";
	// 获取固定手机号信息
	public static final String URL_UserCode = URL_8888 + "/Base/Get_CusomterAndMemberInterface.aspx";
	public static final String URL_MemberInfo = URL_8888 + "/Base/Get_CusomterAndMemberInterface.aspx";
	/**
	 * A full literal download address for the Android package, not built from any base host in
	 * this class.
	 */
	public static final String URL_APK = "http://www.travel-app-cn.example/shouji_apk/android_TravelGroup.apk";
	// 是否使用外网
	private static final boolean isOutIntnet = true;
	/**
	 * Mutable base address; no other field in this class is derived from it, so reassigning it
	 * affects only code that reads it afterwards.
	 */
	public static String apiServer = "https://dev.travel-app.example/PAAS";
	/**
	 * Holds 0 until something assigns it, as any static int without an initializer does.
	 */
	public static int domain_tag;
	/**
	 * A single view shared across the process through a static field; the view stays reachable
	 * until the field is reassigned.
	 */
	public static ImageView image_manage;

	/**
	 * A compile-time constant, so switching between test and production means changing the source
	 * and rebuilding.
	 */
	public static final boolean WXPayTest = false;//true为测试，false为正式
	/**
	 * Identifiers rather than addresses; WX_PAY_APP and WX_PAY_APP_TEST form a production and test
	 * pair by value.
	 */
	public static final String WX_PAY_APP = "WxPayApp";
	public static final String WX_PAY_APP_TEST = "WxPayAppTest";
	public static final String YC_PAY_APP = "WxPayAppTestForCar";
	/**
	 * A full payment page address on the mobile host; PHP_WX below is that same host with no path.
	 */
	public static final String MOBILE_WXPAY = "http://m.travel-app.example/TG/payAPI/payNOW/mobilepay.php";
	public static final String PHP_WX = "http://m.travel-app.example";

	/**
	 * Feature switches held as compile-time constants; both are true, so code testing them sees
	 * true unless the source changes.
	 */
	public static final boolean isYQDuijie = true;
	public static final boolean NewTrain = true;
	/**
	 * Loading and payment cancel or failure texts, kept in non-final static fields so one
	 * assignment changes the text for every later reader.
	 */
	public static String LoadingHint = "正在加载";
	public static String WXCancle = "支付取消";
	public static String WXFailed = "支付失败";
	/**
	 * Message for a module the company has not enabled; the placeholder token marks where the
	 * module name belongs in the sentence.
	 */
	public static final String PERMISSION_TIPS = "贵公司尚未开通%@模块，如需开通，可通过首页客服中心或拨打400-0000-000进行咨询。";

	/**
	 * A complete external address with its channel code fixed in the query, not derived from
	 * tgApiServer.
	 */
	public static String newLoanUrl = "https://jr.51xf.cn/common_login_c?channel_code=30080";
	/**
	 * Ends with an empty pid parameter, so a value appended straight onto the string completes the
	 * query.
	 */
	public static String invite_url = "https://one.travel-app.example/m/list.php?tid=36&pid=";
	// 积分商城web链接
	public static String FU_LI_SHOP_NEW = "https://shop.travel-app.example/base_api/pointlogin/createUrl?";
	/**
	 * Likewise ends with an empty companyid parameter, so the company id is appended directly.
	 */
	public static String share_url = "https://web.travel-app.example/employee_form/zh?companyid=";
	// 服务器地址
	public static String tgApiServer = "https://web.travel-app.example";


	// 新手指南
	public static final String newGuideUrl = tgApiServer + "/tripCustomerService/newBie/zh?isFromProd=0&appToIndex=1";
	// 电话解答
	public static final String phoneAnswerUrl = tgApiServer + "/tripCustomerService/TelConsult/zh?appToIndex=1&isApp=true";
	// 联系在线客服
	public static final String onNewlineCustomerUrl = tgApiServer + "/tripCustomerService/onlineService/zh?abd=111&appToIndex=1";
	// 意见反馈
	public static final String feedBackUrl = tgApiServer + "/tripCustomerService/feedBack/zh?appToIndex=1";

	// 编辑跳国内机票
	public static final String planeUrl = tgApiServer + "/tripCustomerService/helpInfoList/zh?header=国内机票&type=1&appToIndex=1&isApp=true";
	// 编辑跳国际机票
	public static final String interUrl = tgApiServer + "/tripCustomerService/helpInfoList/zh?header=国际机票&type=3&appToIndex=1";
	// 编辑跳转酒店
	public static final String hotelUrl = tgApiServer + "/tripCustomerService/helpInfoList/zh?header=酒店&type=5&appToIndex=1";
	// 编辑跳火车票
	public static final String trainUrl = tgApiServer + "/tripCustomerService/helpInfoList/zh?header=火车票&type=7&appToIndex=1";
	// 编辑跳用车
	public static final String carUrl = tgApiServer + "/tripCustomerService/helpInfoList/zh?header=用车&type=9&appToIndex=1";
	// 编辑跳转差旅管控
	public static final String managerUrl = tgApiServer + "/tripCustomerService/helpInfoList/zh?header=差旅管控&type=11&appToIndex=1";
	// h5 积分商城
	public static String fuliShopByH5 = tgApiServer + "/fulistore/index/zh?";
	// h5 足迹
	public static String chailvFootByH5 = tgApiServer + "/trip_approval/track/zh?appToIndex=1";
	/**
	 * These three pages take isApp=true, while many neighbours take appToIndex=1; the flag differs
	 * from page to page, so keep each query exactly as written.
	 */
	public static String MyCoupon = tgApiServer + "/myCoupon/zh?isApp=true";
	public static String TravelData = tgApiServer + "/footmask_detail/zh?isApp=true";
	public static String manager_map = tgApiServer + "/travelWayNew/zh?isApp=true";
	// 差旅制度
	public static String travelStandard = tgApiServer + "/trip_approval/rules/zh?appToIndex=1";
	// 组织架构
	public static String departDataUrl = tgApiServer + "/travelControl/organizationIndex/zh?appToIndex=1";
	// 员工查询
	public static String employeeSearch = tgApiServer + "/EmployeeSearch/zh";
	// 职位管理
	public static String positionUrl = tgApiServer + "/travelControl/jobManagement/zh?appToIndex=1";
	// 我的余额
	public static String reimbursement = tgApiServer + "/trip_approval/reimbursement/zh?appToIndex=1";
	// 我的审批
	public static String approvaRoutUrl = tgApiServer + "/trip_approval/myApprovalList/zh?appToIndex=1";
	// h5 我的订单
	public static String MyOrderUrl = tgApiServer + "/me/meOrder/zh";
	// h5 个人中心
	public static String PersonalCenter = tgApiServer + "/me/PersonalDetails/zh?forbidEdit=1&isApp=true";
	// 我的申请
	public static String MyApplyUrl = tgApiServer + "/trip_approval/approvalList/zh?appToIndex=1";
	// 我的账目
	public static String MyAccountUrl = tgApiServer + "/trip_approval/reimburseMentListMain/zh?appToIndex=1";
	// h5-会议
	public String meetingByH5 = tgApiServer + "/universal/Conference/conferIndex/zh?appToIndex=1";
	// 订单查看
	public static final String PersonalInfo = tgApiServer + "/me/meOrderDetails/zh";
	// 接送机服务
	public String planServiceByH5 = tgApiServer + "/tripAirport/airport_services/zh?appToIndex=1" + "&user_code=";
	// 商务游
	public static String BusinessUrl = tgApiServer + "/NoSign/zh?travel_id=&isApp=true";
	// 考勤
	public static final String HTTP_CHECKWORK_MANAGER_TEST = tgApiServer + "/singiIndex/zh?appToIndex=1";
	// 协议超标申请
	public String outApplyByH5 = tgApiServer + "/trip_approval/ExcessiveApplyList/zh?appToIndex=1";
	// 协议超标审批
	public String outApprovalByH5 = tgApiServer + "/trip_approval/ExcessiveApprovalList/zh?appToIndex=1";
	// 我的福利
	public static String WelfareUrl = tgApiServer + "/address_list/zh?isApp=true";
	// 帮助信息
	public static String HelpInfoUrl = tgApiServer + "/helpInfo/zh?isApp=true";
	// 银联交易记录
	public static String unionPay = tgApiServer + "/trip_approval/UniSalesSlipList/zh?appToIndex=1";
	// 补充交通记录
	public static String RecordUrl = tgApiServer + "/trip_approval/toRecordOneList/zh?appToIndex=1";
	// 出差申请
	public static String TravelRequest = tgApiServer + "/trip_approval/approvalCreateApplyFile/zh?appToIndex=1";
	// 我的开票
	public static String MyinvoiceRequest = tgApiServer + "/myinvoice/zh?isApp=true";
	// 我的积分
	public static String myJifenUrl = tgApiServer + "/trip_approval/integralList/zh?appToIndex=1";
	// 忘记密码
	public String ForgetPwdByH5 = tgApiServer + "/ForgetPassword/index/zh?isApp=true";
	/**
	 * Same value as MyinvoiceRequest above; both resolve to the invoice page.
	 */
	public static String MyInvoice = tgApiServer + "/myinvoice/zh?isApp=true";
	public static String flightDynamic = tgApiServer + "/dynamicy/zh?appToIndex=1";
	/**
	 * Static final, but built at class init from tgApiServer; it ends with username= so the user
	 * name is appended by concatenation.
	 */
	public static final String HTTP_ORDER_CHECK_URL = tgApiServer + "/hybird/WeWork/change.html?username=";
	//报销加机票航班选取
	public static String orderPlaneListRouteUrl= tgApiServer +"/tripTicket/flightList/zh?appToIndex=1";
	//报销加酒店（订单路由）
	public static String orderHotelRouteUrl= tgApiServer+"/tripHotel/hotelorder/zh?appToIndex=1";
	//报销加用车（订单路由）
	public static String orderCarRouteUrl= tgApiServer+"/tripCar/CarOrderList/zh?appToIndex=1";
	//报销加火车（订单路由）
	public static String orderTrainRouteUrl= tgApiServer+"/tripTrain/order_list/zh?appToIndex=1";
	// 支付成功后关闭的界面
	public static ArrayList<Activity> payActivity=new ArrayList<Activity>();
	// 新手指引
	public static String goLearningUrl = tgApiServer + "/newGuide/zh?isApp=true";
	// 修改密码
	public static String modifyPwdByH5 = tgApiServer + "/me/Change/zh?isApp=true";
	// 国际机票订单
	public static String enterPlaneListRouteUrl = tgApiServer + "/internationalTicket/order_list/zh?appToIndex=1";
	// 其他
	public static String commonorderRoutUrl = tgApiServer + "/universal/orderList/zh?appToIndex=1";
	// 在线客服
	public static String onLineCustomerUrl = tgApiServer + "/tripCustomerService/onlineService/zh?abd=111&appToIndex=1";
	// 基于H5传过来的activity集合
	public static List<Activity> memberActivityList = new LinkedList<>();

	// 首页
	public static String HOME_SIGN = tgApiServer + "/home_sign/zh";
	// 注册页面
	public String RegUrl= URLConfig.tgApiServer +"/register/zh?isApp=true";
	// 保险
	public String baoxianByH5 = tgApiServer + "/insurance/zh?isApp=true";
	// 招待申请
	public String canyinByH5 = tgApiServer + "/mtAuth/auth.html";
	// 国内机票
	public String planeRoutUrl = URLConfig.tgApiServer + "/tripTicket/index/zh";
	/**
	 * Holds only a path with no host, unlike the instance fields around it; a base such as
	 * tgApiServer has to be prefixed before it forms a full address.
	 */
	public String dymicApprovaRoutUrl = "/trip_approval/approvalList/zh?appToIndex=1";
	// 国际机票
	public String innerplaneRoutUrl = URLConfig.tgApiServer + "/internationalTicket/search/zh?appToIndex=1";
	public String hotelRoutUrl = URLConfig.tgApiServer + "/tripHotel/hotelsearch/zh";
	/**
	 * Also host-less, and it ends in a bare ? so query parameters can be appended directly.
	 */
	public String dymaicTravelRequest = "/trip_approval/approvalCreateApplyFile/zh?";
	/**
	 * Instance fields like this one read tgApiServer when each URLConfig is constructed. An object
	 * created after tgApiServer is reassigned therefore carries the new host, while static fields
	 * keep the old one.
	 */
	public String trainRoutUrl = tgApiServer + "/tripTrain/gtickets_choose/zh?appToIndex=1";
	public String carRoutUrl = tgApiServer + "/tripCar/car/zh";
	public String writeRouteUrl = tgApiServer + "/note_add/zh?appToIndex=1";
	public String myTravelRouteUrl = tgApiServer + "/myTravel/zh?appToIndex=1";
	public String messageCenterRouteUrl = tgApiServer + "/msgnot/index/zh?isApp=true";
	// 紧急救助
	public String CallCenter = URLConfig.tgApiServer + "/tripCustomerService/CSCenter/zh?isApp=true";
	//出差~通用
	public String travelByH5 = URLConfig.tgApiServer + "/universal/Travel/travelIndex/zh?appToIndex=1";
	// 签证申请
	public String signmentByH5 = tgApiServer + "/universal/outboundIndex/zh?appToIndex=1";
	// 邮轮
	public String youlunByH5 = tgApiServer + "/universal/oceanLinerIndex/zh?appToIndex=1";
	// 修改密码
	public String UserRegisterByH5 = tgApiServer + "/me/Change/zh?isApp=true";


}
