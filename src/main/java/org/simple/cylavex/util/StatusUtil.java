/*
 * Central table of int codes shared across the app. Most request outcomes come as a pair named _S
 * and _F, and later groups use three codes named _T, _F and _Fail. A few values name button
 * actions, screens or the contact-picker request code instead. All are compile-time constants, so
 * they work as switch case labels and are copied into each class that uses them; changing a value
 * takes a rebuild of every user. Values are not in file order, so check the whole class before
 * choosing a new one.
 */
package org.simple.cylavex.util;

public class StatusUtil {
	/**
	 * Value 1000 is outside every paired range below, so this code stands on its own with no
	 * failure partner.
	 */
	public final static int GET_SPINNER_S=1000;
	
	
	/**
	 * Codes 100 to 199 mostly come as consecutive pairs, success on the even number and failure on
	 * the odd one after it; here SEND_GOODSGENERS takes 112 and 113.
	 */
	public final static int SEND_GOODSGENERS_S=112;
	public final static int SEND_GOODSGENERS_F=113;
	
	public final static int UP_REALNAME_S=114;
	public final static int UP_REALNAME_F=115;
	
	public final static int UP_COMPANY_S=116;
	public final static int UP_COMPANY_F=117;
	
	
	/**
	 * The GET_ pair for each upload follows it directly: real-name reads use 118 and 119, company
	 * reads 120 and 121.
	 */
	public final static int GET_REALNAME_S=118;
	public final static int GET_REALNAME_F=119;
	
	public final static int GET_COMPANY_S=120;
	public final static int GET_COMPANY_F=121;
	
	public final static int Delete_info=1000;
	
	
	//验证码
	public final static int GET_TESTCODE_S=100;
	/**
	 * The verification-code pair opens the numbering at 100 even though it is declared after 112
	 * to 121; declaration order says nothing about value order here.
	 */
	public final static int GET_TESTCODE_F=101;
	
	// 注册请求标识
	public final static int SET_REGISTER_S = 102;
	public final static int SET_REGISTER_F = 103;
	
	// 登录请求标识
	public final static int SET_LOGIN_S = 104;
	public final static int SET_LOGIN_F = 105;
	
	// 上传头像
	public final static int UP_USERIMG_S = 106;
	public final static int UP_USERIMG_F = 107;
	
	//查询APP版本
	public final static int GET_APPUERSION_S = 108;
	public final static int GET_APPUERSION_F = 109;
	
	// 查询区域
	public final static int GET_AREA_S = 110;

	// 发布零售信息
	public final static int SENG_COALGOODS_S = 122;
	/**
	 * The area query above has only a success code, 110, so this retail-post pair takes 122 and
	 * 123, the values right after the 112 to 121 block.
	 */
	public final static int SENG_COALGOODS_F = 123;
	
	//查询煤炭零售详情
	public final static int GET_COALGOODSDETAILS_S=124;
	public final static int GET_COALGOODSDETAILS_F=125;
	
	//查询车源信息列表
	public final static int GET_CARDATALIST_S=126;
	public final static int GET_CARDATALIST_F=127;
	
	//查询车源信息详情
	public final static int GET_CARDATADETAIL_S=128;
	public final static int GET_CARDATADETAIL_F=129;
	
	
	//查询车辆型号分类
	public final static int GET_CARALLTYPE_S=130;
	public final static int GET_CARALLTYPE_F=131;
	
	//发布大通货物信息
	public final static int PUSH_GENERALGOODS_S=132;
	public final static int PUSH_GENERALGOODS_F=133;
	
	//发布煤炭运输信息 
	public final static int PUSH_COALGOODS_S=134;
	
	
	/**
	 * PUSH_COALGOODS_S (134) and this failure code are split by blank lines but still form one
	 * pair.
	 */
	public final static int PUSH_COALGOODS_F=135;
	
	
	//查询求发货列表
	public final static int GET_DELIVERGOODSING_LIST_S=136;
	public final static int GET_DELIVERGOODSING_LIST_F=137;
	
	//查询所有大宗商品种类
	public final static int GET_ALLGOODSTYPE_S=138;
	public final static int GET_ALLGOODSTYPE_F=139;
	
	//查询大宗商品发货列表
	public final static int GET_GENERALGOODSLIST_S=140;
	public final static int GET_GENERALGOODSLIST_F=141;
	
	//查询所有煤炭列表
	public final static int GET_COALGOODSLIST_S=142;
	public final static int GET_COALGOODSLIST_F=143;
	
	
	//查询大宗商品注册的车辆接单列表
	public final static int GET_BYCARIDGOODSLIST_S=144;
	public final static int GET_BYCARIDGOODSLIST_F=145;
	
	
	//推送煤炭货源给车主
	public final static int PUSH_COALGOODSTOCAR_S=146;
	public final static int PUSH_COALGOODSTOCAR_F=147;
	
	
	//查询待接订单列表
	public final static int GET_PENDINGORDER_LIST_S=148;
	public final static int GET_PENDINGORDER_LIST_F=149;
	
	
	//获取接单(配载)
	public final static int GET_ACCEPTNUM_S=150;
	/**
	 * Accept-order codes are 150 and 151; every pair in this stretch keeps the even-success,
	 * odd-failure pattern up to 199.
	 */
	public final static int GET_ACCEPTNUM_F=151;
	
	//煤炭车订单查询煤种
	public final static int GET_COALTYPE_S=152;
	public final static int GET_COALTYPE_F=153;
	
	//提货
	public final static int PICKUP_GOODS_S=154;
	public final static int PICKUP_GOODS_F=155;
	
	//签收
	public final static int SIGNIN_GOODS_S=156;
	public final static int SIGNIN_GOODS_F=157;
	
	//创建零售订单
	public final static int CREATE_ORDER_S=158;
	public final static int CREATE_ORDER_F=159;
	
	//评分
	public final static int EVALUATION_ORDER_S=160;
	public final static int EVALUATION_ORDER_F=161;
	
	//查询货源车辆订单列表
	public final static int GET_BYGOODSIDCARLIST_S=162;
	public final static int GET_BYGOODSIDCARLIST_F=163;
	
	//根据自动匹配条件查询订单列表
	public final static int GET_ORDERINFO_S=164;
	public final static int GET_ORDERINFO_F=165;
	
	//获取地图营业网点与携程网点
	public final static int GET_MAPLIST_S=166;
	public final static int GET_MAPLIST_F=167;
	
	//获取用户头像
	public final static int GET_USERIMG_S=168;
	public final static int GET_USERIMG_F=169;
	
	//查询新闻详情资讯
	public final static int GET_NEWSDETAIL_S=170;
	public final static int GET_NEWSDETAIL_F=171;
	
	//查询本地车辆
	public final static int GET_BENDICARLIST_S=172;
	public final static int GET_BENDICARLIST_F=173;
	
	
	//发起商家分析与协助
	public final static int SEND_COALNEWA_S=174;
	public final static int SEND_COALNEWA_F=175;
	
	//商家分析与协助
	public final static int GET_COALNEWA_S=176;
	public final static int GET_COALNEWA_F=177;
	
	//商家分析与协助查看详情
	public final static int GET_COALNEWADETAIL_S=178;
	public final static int GET_COALNEWADETAIL_F=179;
	
	
	//发起煤炭行情分析
	public final static int SEND_COALNEWANEED_S=180;
	public final static int SEND_COALNEWANEED_F=181;
	
	//查询煤炭行情是否分析
	public final static int GET_COALNEWANEEDLIST_S=182;
	public final static int GET_COALNEWANEEDLIST_F=183;
	
	//查看分析功能详情
	public final static int GET_COALNEEDNEWADETAIL_S=184;
	public final static int GET_COALNEEDNEWADETAIL_F=185;
	
	
	//价格情报列表
	public final static int GET_COALPRICENEWLIST_S=186;
	public final static int GET_COALPRICENEWLIST_F=187;
	
	//查看价格情报详情
	public final static int GET_COALPRICENEWADETAIL_S=188;
	public final static int GET_COALPRICENEWADETAIL_F=189;
	
	//发送询车采购信息
	public final static int SEND_USERCAR_QG_S=190;
	public final static int SEND_USERCAR_QG_F=191;
	
	//查询询车采购信息
	public final static int GET_USERCAR_QG_S=192;
	public final static int GET_USERCAR_QG_F=193;
	
	//商家质检
	public final static int GET_USERCAR_SM_S=194;
	public final static int GET_USERCAR_SM_F=195;
	
	//获取商家质检信息
	public final static int GET_USERCAR_SMINFO_S=196;
	public final static int GET_USERCAR_SMINFO_F=197;
	
	//发送煤炭价格
	public final static int SEND_COALPRICE_S=198;
	/**
	 * 199 ends the paired block; 200 to 203 below name button actions and 300 to 302 name screens
	 * and the contact-picker request code, not request outcomes.
	 */
	public final static int SEND_COALPRICE_F=199;
	
	//提醒车主提货
	public final static int PICKUPGOODS_BTN=200;
	//提醒货主签收
	public final static int SIGNINGOODS_BTN=201;
	//提醒下载APP创建订单
	public final static int CREATEORDER_BTN=202;
	//拨打电话
	public final static int CALLPHONE_BTN=203;
	
	//个人中心订单待接
	public final static int  MYORDER_PENDING_INTENT=300;
	//常用联系人列表
	public final static int  ABOUTME_INTENT=301;
	//选择联系人请求码
	public final static int  ContactRequestCode=302;
	
	
	

	//添加一个路况
	public final static int SendTraffic_S=306;
	/**
	 * Traffic codes use 303 to 307, but this send pair, 306 and 307, is declared ahead of the get
	 * codes 303 to 305.
	 */
	public final static int SendTraffic_F=307;
	
	//获取路况列表
	public final static int GetTraffic_S=303;
	public final static int GetTraffic_F=304;
	/**
	 * A third traffic-list code, 305, numbered right after the failure code rather than paired
	 * with anything.
	 */
	public final static int GetTrafficMore=305;
	
	
	//车源收藏
	public final static int Collection_S=308;
	public final static int Collection_F=309;
	
	//车长列表
	public final static int GetCarLength_S=310;
	public final static int GetCarLength_F=311;
	
	
	//我想购买
	public final static int GetBuy_T=312;
	/**
	 * From 312 the groups mostly switch to three consecutive codes ending _T, _F and _Fail; for
	 * buying these are 312, 313 and 314.
	 */
	public final static int GetBuy_F=313;
	public final static int GetBuy_fail=314;
	
	
	
	//删除出售车源列表
	public final static int Delete_T=315;
	public final static int Delete_F=316;
	public final static int Delete_Fail=317;
	
	
	
	//车源收藏列表
	public final static int CollectionList_T=318;
	/**
	 * Each triple starts one past where the previous one ended, so the collection list takes 318
	 * to 320 after deletion's 315 to 317.
	 */
	public final static int CollectionList_F=319;
	public final static int CollectionList_Fail=320;
	
	
	//删除收藏车源
	public final static int DeleteCollection_T=321;
	public final static int DeleteCollection_F=322;
	public final static int DeleteCollection_Fail=323;
	
	//发送车源评论
	public final static int SendCity_T=324;
	public final static int SendCity_F=325;
	public final static int SendCity_Fail=326;
	
	
	//车源评论列表
	public final static int Comment_T=327;
	public final static int Comment_F=328;
	public final static int Comment_Fail=329;
	
	//发送文字评论
		public final static int SendComment_T=330;
		/**
		 * Comment sending and deletion continue the run at 330 to 335 despite the deeper
		 * indentation.
		 */
		public final static int SendComment_F=331;
		public final static int SendComment_Fail=332;
	//删除文字评论
		public final static int DeleteComment_T=333;
		public final static int DeleteComment_F=334;
		public final static int DeleteComment_Fail=335;
		
		
	//删除车源列表
		public final static int DeleteCarriage_T=336;
		public final static int DeleteCarriage_F=337;
		public final static int DeleteCarriage_Fail=338;
		
		//评论列表
		public final static int CommentDetails_T=339;
		public final static int CommentDetails_F=340;
		public final static int CommentDetails_Fail=341;
		
		//用户评论列表
		public final static int UserComment_T=342;
		public final static int UserComment_F=343;
		public final static int UserComment_Fail=344;
		
		//删除点赞
		public final static int DeletePraise_T=345;
		/**
		 * Praise deletion, 345 to 347, closes this unbroken run of triples that began at 312.
		 */
		public final static int DeletePraise_F=346;
		public final static int DeletePraise_Fail=347;
		
		//通用失败
		public final static int  Fail=404;
		
		//获取商家质检列表
		public final static int GET_USERCAR_SM_PG_S=253;
		/**
		 * Fail is 404, outside every range here, and these quality-check list codes go back to the
		 * two-code form at 253 and 254, inside the 200s.
		 */
		public final static int GET_USERCAR_SM_PG_F=254;
		
		
		//检测评估(公)
		public final static int PUBLIC＿GET_USERCAR_SM_PG_S=255;
		public final static int PUBLIC＿GET_USERCAR_SM_PG_F=256;
		
		//发送用户提交二手车评估信息
		public final static  int SEND_USERCAR_SM_S=251;
		/**
		 * This pair takes 251 and 252, the lowest of the 251 to 256 block even though it is
		 * declared last.
		 */
		public final static  int SEND_USERCAR_SM_F=252;
		
		//商家质检列表
		public final static int  assessmentRecords_T=351;
		/**
		 * Triples resume at 351, leaving 348 to 350 free.
		 */
		public final static int  assessmentRecords_F=352;
		public final static int  assessmentRecords_Fail=353;
		
		//删除记录
		public final static int  deleteAssessmentRecords_T=354;
		public final static int  deleteAssessmentRecords_F=355;
		public final static int  deleteAssessmentRecords_Fail=356;
		
		
		
		//个人中心发布或上传二手车源查询接口
		public final static int  findNewsOldcarSell_T=357;
		public final static int  findNewsOldcarSell_F=358;
		public final static int  findNewsOldcarSell_Fail=359;
		
		
		//发布或上传二手车源
				public final static int  publishOldcar_T=360;
				public final static int  publishOldcar_F=361;
				public final static int  publishOldcar_Fail=362;
				
				
		//删除个人二手车源列表
				public final static int  deleteSecondHandCar_T=363;
				public final static int  deleteSecondHandCar_F=364;
				public final static int  deleteSecondHandCar_Fail=365;
				
				
				//删除路况资料列表
				public final static int  deleteRoadCondition_T=366;
				public final static int  deleteRoadCondition_F=367;
				public final static int  deleteRoadCondition_Fail=368;
				
				
				//删除煤炭供需列表
				public final static int  deleteCoalSupplyAndDemand_T=369;
				/**
				 * The last triple, 369 to 371, is the highest code below 404 and 1000; a new code
				 * must avoid every value above, since two equal constants in one switch fail to
				 * compile.
				 */
				public final static int  deleteCoalSupplyAndDemand_F=370;
				public final static int  deleteCoalSupplyAndDemand_Fail=371;
		
}
