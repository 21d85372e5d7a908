/*
 * Holds the server base address and the request addresses built from it, plus helpers that add the
 * stored session id to an address. The base comes from the mtmc.base_url system property, with a
 * built-in fallback. Every other address is BASE_ID plus a path, and each is computed once, when
 * the class is first loaded. The fields are public, static and not final, so an assignment changes
 * only the field assigned and nothing built from it.
 */
package com.britelio.mtmc.base;

import android.content.Context;

import com.britelio.mtmc.utils.SharedPrefsUtil;

public class AppUrl {

	/**
	 * The system property is read during class initialization, so it takes effect only if set
	 * before AppUrl is first used. Reassigning BASE_ID later leaves every address below unchanged,
	 * because each was built from the old value.
	 */
	public static String BASE_ID = System.getProperty("mtmc.base_url", "http://203.0.113.10/shop4.0/");

	/**获取sp中的sessionID
	 * @param context
	 * @return
     */
	public static String getSessionId(Context context){
		// Reads key jsessionid from the session preferences file and returns an empty string when
		// none was stored.
		String sessionId = SharedPrefsUtil.getValue(context,"session","jsessionid","");
		return  sessionId;
	}

	/**拼接带sessionId的请求路径
	 * @return 拼接好的字符串
     */
	public static String getRequstPath(String mainUrl,Context context){
		// Appends the session id and a trailing question mark so query parameters can follow. For
		// example, LOGIN with id abc gives …login/check;jsessionid=abc?, and with no stored id the
		// result ends in ;jsessionid=?.
		String jsessionId = getSessionId(context);
		return mainUrl+";jsessionid="+jsessionId+"?";
	}


	/**
	 * Ends in a question mark so parameters can follow directly, while LOGIN and LOGIN_USER below
	 * end at the bare path.
	 */
	public static String GET_CODE = BASE_ID + "login/code?";

	public static String LOGIN = BASE_ID + "login/check";

	public static String LOGIN_USER = BASE_ID + "yggl/user";

	public static String GET_ADVER = BASE_ID + "xtgg/adv";//首页广告

	public static  String GET_NOTICE = BASE_ID + "xtgg/notice";//首页通知

	/**
	 * From here to PRODUCT_LIST, every address except GET_KAQUAN_DATE is built on the ywgl/ path.
	 */
	public static String GET_YEWU_DATE = BASE_ID + "ywgl/list";//业务管理页面 获取数据

	/**
	 * Holds the same string as SELECT_YW_SP and ADD_YOUHUIQUAN further down, so all three reach
	 * one endpoint.
	 */
	public static String GET_KAQUAN_DATE = BASE_ID + "hyk/findywAndkj";//售卡卡券 获取数据

	public static String SYSTEM_YEWU_BC = BASE_ID + "ywgl/ywlb";//系统业务 业务分类

	public static String SYSTEM_YEWU = BASE_ID + "ywgl/xtyw";//系统业务 list

	public static String SAVE_SYS_YEWU = BASE_ID + "ywgl/xtyw/save";//添加系统业务

	public static String ADD_ZDY_YEWU = BASE_ID + "ywgl/save";//自定義業務

	public static String UPDATE_YEWU = BASE_ID + "ywgl/update";//修改业务

	public static String CHECK_YEWU = BASE_ID + "ywgl/checkByName";
	
	public static String DELETE_YEWU = BASE_ID + "ywgl/delete";

	/**
	 * Like GET_CODE, this ends in a question mark, unlike most addresses in this class.
	 */
	public static String PRODUCT_LIST = BASE_ID + "ywgl/goods/findAll?";		//list 	产品

	/**
	 * The staff addresses share the yggl/ path with LOGIN_USER above.
	 */
	public static String GET_STAFF_LIST = BASE_ID + "yggl/search";//员工管理 获取员工list

	public static String ADD_STAFF = BASE_ID + "yggl/save";//添加员工

	public static String LEAVE_OFFICE = BASE_ID + "yggl/updateEmpState";//员工离职

	/**
	 * The tcgl/ group; more tcgl/ addresses appear further down, such as BAY_TAOCAN, TC_HUIYUAN
	 * and TC_DETAL.
	 */
	public static String SAVE_TAOCAN = BASE_ID + "tcgl/save";//添加套餐

	public static String UPDATE_TAOCAN = BASE_ID + "tcgl/update";//更新套餐

	public static String GET_TAOCAN_LIST = BASE_ID + "tcgl/list";//获取套餐list

	public static String UPDATE_TAOCAN_STATE = BASE_ID + "tcgl/updateState";//套餐上下架

	public static String DELETE_TAOCAN = BASE_ID + "tcgl/delete";//套餐删除

	/**
	 * The zk/ group, joined later by MEMBER_GRADE_LIST, which also uses zk/.
	 */
	public static String SAVE_ZHEKOU = BASE_ID + "zk/save";//添加折扣规则

	public static String GET_ZHEKOU_LIST = BASE_ID + "zk/list";//获取折扣list

	public static String UPDATE_ZHEKOU = BASE_ID + "zk/update";//更新折扣

	public static String DELETE_ZHEKOU = BASE_ID + "zk/delete";//删除折扣

	/**
	 * From here to MEMBER_MONEY, hygl/ and ddgl/ addresses are mixed, so each constant's own path
	 * shows which one it uses.
	 */
	public static String Add_MEMBER = BASE_ID +"hygl/save";//添加会员

	public static String Add_MEMBER_OR_CAR = BASE_ID +"hygl/addCarOrMember";//添加会员前判断此号码是否存在

	public static String FIND_MEMBER = BASE_ID +"hygl/local";//本地会员

	public static String SEARCH_MEMBER_BY_PHONE = BASE_ID +"hygl/search";//当前会员页面查询会员列表

	public static String MEMBER_DETAIL = BASE_ID +"hygl/view";//会员详情

	public static String MEMBER_ADD_CAR = BASE_ID + "hygl/addCar";//会员详情添加车辆

	public static String GETCARINFO_BY_MID = BASE_ID + "ddgl/memberCars";//通过会员ID查询车辆

	public static String ADD_ORDER = BASE_ID + "hygl/tjdd";//代客下单

	public static String ORDER_DES = BASE_ID + "ddgl/ddxq";//订单详情

	public static String DISMISS_ORDER = BASE_ID + "ddgl/cancel";//取消订单

	public static String ORDER_WCSG = BASE_ID + "ddgl/wcsg";//完成施工

	public static String SEACH_MEN_CARNUB = BASE_ID + "ddgl/byCar";//通过车牌号查询会员

	public static String SEACH_BY_MEN_PHONE = BASE_ID + "ddgl/byPhone";//通过会员所属电话号码查询会员信息

	public static String MENBER_RECHARGE = BASE_ID + "ddgl/addMoney";//会员充值

	public static String MEMBER_MONEY = BASE_ID + "ddgl/money";//查看会员金额

	public static String MEMBER_GRADE_LIST = BASE_ID + "zk/MemberGradeList";//会员等级列表

	/**
	 * The mdsz/ addresses here are joined later by PINPAI_MENDIAN on the same path.
	 */
	public static String STORE_SETING = BASE_ID + "mdsz/view";//门店设置初始页面

	public static String STORE_UPDATE = BASE_ID + "mdsz/updateStore";//门店设置更新

	public static String GET_ORDER_LIST = BASE_ID + "ddgl/list";//获取订单list

	public static String MNMBER_RECORDS = BASE_ID + "hygl/records";//会员消费记录

	public static String GET_VERSION = BASE_ID + "login/showversion";

	public static String GET_MEM_CARDS = BASE_ID + "ddgl/myCards";//根据会员id获取会员名下卡券类型

	public static String ORDER_PAY = BASE_ID + "ddgl/pay";//服务人员确认支付

	public static String DELETE_CAR = BASE_ID + "hygl/delCar";//删除会员名下车辆

	/**
	 * The cw/ addresses start here. The later cwgl/ group, such as YGBB and YINGYE_FENXI_V2, uses
	 * a separate path.
	 */
	public static String GET_ORDER_INFO = BASE_ID + "cw/mrdds";//根据日期获取订单列表

	public static String GET_YXZS = BASE_ID + "cw/yyzs";//每日订单页面头部营业总收统计  员工报表 头部总收分析

	public static String STAFF_BAOBIAO = BASE_ID + "cw/reports";//员工报表

	public static String STAFF_BAOBIAO_DETAIL = BASE_ID + "cw/reportsDetail";//员工报表详情

	public static String ZIJIN_JIESUAN = BASE_ID + "cw/account";//资金结算

	public static String DRANGRI_SHOUKUAN = BASE_ID + "cw/drsk";//当日收款

	public static String YINGYE_FENXI = BASE_ID + "cw/yyfx";//营业分析

	public static String BAY_TAOCAN = BASE_ID + "tcgl/buyBus";//售卖套餐

	/**
	 * These ywgl/goods/ addresses differ from the goods/ group near the end of the class, except
	 * that GOODS_DETELE reuses DELETE_GOODS.
	 */
	public static String GET_GOODS_FYS = BASE_ID + "ywgl/goods/fys";//根据商品父id获取所有子分类

	public static String ADD_GOODS = BASE_ID + "ywgl/goods/save";//添加商品

	public static String DELETE_GOODS = BASE_ID + "ywgl/goods/del";//删除商品

	public static String SendPhotoUrl = BASE_ID + "file/upload";//上传文件

	public static String GET_CAR_PINPAI = BASE_ID + "xtgg/ppcx";//获取车辆品牌

	public static String GET_EVE = BASE_ID + "ddgl/ckpj";//查看评价

	/**
	 * The qx/ group: the permission list, role list and permission edit.
	 */
	public static String QUANXIAN = BASE_ID + "qx/findPersByRole";//查询权限列表，该列表是所有列表，

	public static String GET_ALL_ROLE = BASE_ID + "qx/findAllRoles";//获取所查权限的角色信息

	public static String QUANXIAN_EDIT = BASE_ID + "qx/updatePermissionState";//权限编辑

	public static String CHECK_ORDER = BASE_ID + "ddgl/checkOrder";//查询未完成订单


	/**
	 * This address, GET_ROLE below and CAR_COLOR further down already contain a question mark and
	 * a parentId parameter, so their query is fixed in the string itself.
	 */
	public static String GET_WORLK_TYPE = BASE_ID + "xtgg/nodes?parentId=25";//获取工作类型
	public static String GET_ROLE = BASE_ID + "xtgg/nodes?parentId=22";//获取角色

	/**
	 * A mixed block of ddgl/, cw/, hygl/, hyk/, kjgl/ and mdsz/ addresses runs from here to
	 * GET_MEMBER_DETAIL.
	 */
	public static String GET_HISTORY_ORDER = BASE_ID + "ddgl/historyOrder";//根据门店id查询最近四天订单
	public static String MEN_HIS_RECORD = BASE_ID + "cw/historyCal";//会员记录
	public static String MEN_RECORD = BASE_ID + "cw/ktxList";//头部可提现列表
	public static String CAL_DETAIL = BASE_ID + "cw/calDetail";//可提现状态
	public static String SURE_DZ = BASE_ID + "cw/storeCal";//确认对账
	public static String SHENQING_TX = BASE_ID + "cw/storeApply";//申请提现、
	public static String YUANGONG_BB_DET = BASE_ID + "cw/ygbbxq";//员工报表详情
	public static String YUANGONG_TB = BASE_ID + "cw/empView";//员工绩效统计
	public static String JIESUAN = BASE_ID + "ddgl/confirmClear";//根据车牌号或手机号查询是否确认清空
	public static String SEARCH_MEMBER = BASE_ID + "hygl/searchMember";//查询会员的相关信息
	/**
	 * Holds the same string as GET_KAQUAN_DATE.
	 */
	public static String SELECT_YW_SP = BASE_ID + "hyk/findywAndkj";//查询卡券内用于下拉框选择内容
	public static String ADD_HUIYUANKA = BASE_ID + "hyk/saveMemberCard";//添加会员卡
	public static String SAVE_KAQUAN = BASE_ID + "kjgl/save";//保存卡券
	public static String KAQUAN_DETAIL = BASE_ID + "kjgl/mdkjDetail";//查询卡券详情
	public static String PINPAI_MENDIAN = BASE_ID + "mdsz/ppmd";//品牌门店
	public static String GET_MEMBER_DETAIL = BASE_ID + "hygl/findMember";//会员详情 下单/记录

	/**
	 * The hyk/ addresses here are the card list, purchase and top-up; more hyk/ ones follow
	 * further down.
	 */
	public static String GET_HUIYUANKA_LIST = BASE_ID + "hyk/findAllStoreMemeberCards";//根据门店id查询可用的会员卡列表
	public static String BUY_HUIYUANKA = BASE_ID + "hyk/buyCard";//购买会员卡
	public static String XUFEI_HUIYUANKA = BASE_ID + "hyk/cardAddMoney";//会员卡续费
	public static String DUIHUANQUAN = BASE_ID + "hygl/findMemberDhj";//查询兑换券列表
	/**
	 * Also hyk/findywAndkj, identical to GET_KAQUAN_DATE and SELECT_YW_SP.
	 */
	public static String ADD_YOUHUIQUAN = BASE_ID + "hyk/findywAndkj";//添加优惠券
	public static String GET_HYK_ZKJ = BASE_ID + "hygl/jszk";//获取会员拥有卡最先折扣
	public static String ORDER_DETAIL = BASE_ID + "hygl/orderDetail";
	public static String ORDER_CANCEL = BASE_ID + "hygl/cancel";//取消订单接口
	public static String ORDER_fINDPG_ITEM = BASE_ID + "hygl/findPgItem";//订单列表派工
	public static String ORDER_PAIGONG = BASE_ID + "hygl/paigong";
	public static String CAR_COLOR = BASE_ID + "xtgg/nodes?parentId=99";//添加车辆时选择车身颜色
	public static String CARD_LIST = BASE_ID + "kjgl/getStYHJ";//卡券列表
	public static String GET_USE_KAQUAN = BASE_ID + "hygl/payBefore";//根据车牌号或手机号获取可用卡券和车辆情况
	public static String GET_PAY_HYK = BASE_ID + "ddgl/findMmcMemberCardById";//根据卡券名称获取该门店下在会员名下的所有相同名称的会员卡的金额总和

	/**
	 * A mixed ddgl/, hygl/, tcgl/, hyk/ and kjgl/ block runs from here to PAY_TC_YHQ.
	 */
	public static String ORDER_JIESUAN = BASE_ID + "ddgl/newPay";//结算支付
	public static String SANKE_HUIYUAN = BASE_ID + "hygl/findMemberAndSanke";//散客会员
	public static String TC_HUIYUAN = BASE_ID + "tcgl/businessMemberList";
	public static String HUIYUANKA_DETAIL = BASE_ID + "hyk/storeCardDetail";//会员卡详情接口
	public static String HYK_JC_GL = BASE_ID + "hyk/checkAssociations";//判读会员卡可否解除关联
	public static String HYK_CANCEL = BASE_ID + "hyk/deleteAssociations";//会员卡解除关联
	public static String GL_HYK_LIST = BASE_ID + "hyk/canAssociationsList";//关联会员卡
	public static String ADD_GUANLIAN = BASE_ID + "hyk/associations";//绑定会员卡
	public static String TOUFANG = BASE_ID + "kjgl/addBigPackage";//投放大包
	public static String DELETE_HYK = BASE_ID + "hyk/deleteCard";//删除会员卡接口
	public static String TC_DETAL = BASE_ID + "tcgl/tcDetail";//套餐详情
	public static String PAY_TC_YHQ = BASE_ID + "tcgl/buyTcFindJuan";//套餐支付查询优惠券
	/**
	 * The cwgl/ addresses run from here to KHZZ_FENXI, broken only by the kjgl/ entries for
	 * coupons and gift packages.
	 */
	public static String YGBB = BASE_ID + "cwgl/ygbb";//员工报表
	public static String YINGYE_FENXI_V2 = BASE_ID + "cwgl/yinyebaobiao";//营业分析
	public static String CZBK_DETAIL = BASE_ID + "cwgl/czbkmx";//充值补卡明细
	public static String DELATE_KAQUAN = BASE_ID + "kjgl/delete";//卡券删除接口
	public static String YEWUFENXI = BASE_ID + "cwgl/ywfx";//业务分析
	public static String YWFX_YW = BASE_ID + "cwgl/ywflxq";//业务分析->业务
	public static String YWFX_SP = BASE_ID + "cwgl/spflxq";//业务分析->商品
	public static String YGBB_XS = BASE_ID + "cwgl/xsdsxq";//员工报表->销售
	public static String YGBB_FW = BASE_ID + "cwgl/fwdsxq";//员工报表->服务
	public static String LIBAO_LIST = BASE_ID + "kjgl/pglb";//礼包投放->未投放礼包列表
	public static String LIBAO_DET = BASE_ID + "kjgl/lbkj";//礼包投放->礼包卡券
	public static String LIBAO_DETELE = BASE_ID + "kjgl/deletedlb";
	public static String HYKH_FENXI = BASE_ID + "cwgl/hyhyd";//会员卡月度
	public static String SKKH_FENXI = BASE_ID + "cwgl/ykhyd";
	public static String KHZZ_FENXI = BASE_ID + "cwgl/khzzfx";
	/**
	 * Uses the login/ path, the same as GET_CODE, LOGIN and GET_VERSION.
	 */
	public static String QH_MD_LIST = BASE_ID + "login/qhlb";
	/**
	 * The zckj/ group for coupon lookup, write-off and history; YL_IMG at the end of the class
	 * uses the same path.
	 */
	public static String GET_HX_KAQUANINFO = BASE_ID + "zckj/findKjInfo";//根据卡券编码获取卡券详情
	public static String KQ_HEXIAO = BASE_ID + "zckj/hexiao";//卡券核销
	public static String HEXIAO_HIS = BASE_ID + "zckj/findMyStoreHeXiaoKj";//核销历史
	/**
	 * The goods/ group, on a separate path from the ywgl/goods/ addresses near the top, such as
	 * ADD_GOODS.
	 */
	public static String GET_ALL_GOODS = BASE_ID + "goods/findFyAllGoods";//物料管理获取所有商品信息
	public static String GOODS_CHANGE = BASE_ID + "goods/goodsChangeList";//物料变动信息
	public static String GOODS_RUKU = BASE_ID + "goods/goodsRuKu";//物料入库
	public static String GOODS_PANKU = BASE_ID + "goods/goodsPanKu";//物料盘库
	public static String GOODS_XIAOHAO = BASE_ID + "goods/goodsXiaoHao";//物料消耗
	public static String GOODS_EDIT = BASE_ID + "goods/goodsEdit";//物料管理编辑
	public static String GOODS_FL = BASE_ID + "goods/findStoreAllGoodsClassify";//物料管理物料商品分类
	public static String GOODS_ADD = BASE_ID + "goods/addGoods";//物料管理添加商品
	/**
	 * Copies DELETE_GOODS at load time, so it targets ywgl/goods/del rather than a goods/ path.
	 * Reassigning DELETE_GOODS later does not change it.
	 */
	public static String GOODS_DETELE = DELETE_GOODS;//物料管理删除商品
	public static String GOODS_FL_ADD = BASE_ID + "goods/addClassify";//物料管理商品分类-添加
	public static String GOODS_FL_DELETE = BASE_ID + "goods/deletegoodsFy";//物料管理商品分类-删除
	public static String GOODS_FX = BASE_ID + "goods/wlxh";//物料分析

	/**
	 * Another zckj/ address, built from BASE_ID at load time like every address in this class.
	 */
	public static String YL_IMG = BASE_ID + "zckj/findImg";//预览

}
