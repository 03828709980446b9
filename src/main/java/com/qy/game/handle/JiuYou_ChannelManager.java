/*
 * Bridges the game's generic user-manager calls to UCGameSdk and to the app's own server. appInit
 * reads the game id from the manifest and initializes the SDK, whose results arrive through
 * eventReceiver and set isInit, isLogout and the channel token. An SDK login success triggers
 * onGotTokenInfo, whose inner QY_HttpInfoTask posts the login to the app server; the reply fills
 * mChannelUserInfo and reaches the login callback or the user listener. Paying needs that login
 * and a prior setRoleData, because the order request and startPayAfter both read gameRoleInfo, and
 * the server's order id and sign are then handed to the SDK pay call.
 */
package com.qy.game.handle;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.exception.AliNotInitException;
import cn.gundam.sdk.shell.open.OrderInfo;
import cn.gundam.sdk.shell.open.ParamInfo;
import cn.gundam.sdk.shell.open.UCOrientation;
import cn.gundam.sdk.shell.param.SDKParams;
import cn.uc.gamesdk.UCGameSdk;

import com.qy.tools.manager.QY_ExitCallback;
import com.qy.tools.manager.QY_GameRoleInfo;
import com.qy.tools.manager.QY_LoginCallBack;
import com.qy.tools.manager.QY_Notice;
import com.qy.tools.manager.QY_PayCallBack;
import com.qy.tools.manager.QY_PayParams;
import com.qy.tools.manager.QY_User;
import com.qy.tools.manager.QY_UserInfoListener;
import com.qy.tools.manager.QY_UserManagerBase;
import com.qy.tools.manager.QY_UserVoListener;
import com.qy.tools.manager.QY_Utils;
import com.qy.tools.message.QY_ProgressUtil;
import com.qy.tools.message.QY_ToastUtils;
import com.qy.tools.utils.QY_CallBackResult;
import com.qy.tools.utils.QY_Constants;
import com.qy.tools.utils.QY_DataFromAssets;
import com.qy.tools.utils.QY_HttpUtils;
import com.qy.tools.utils.QY_Log;
import com.qy.tools.utils.QY_ResponseResultVO;
import com.qy.tools.utils.QY_ResultJsonParse;
import com.qy.tools.utils.QY_TransType;
import com.qy.tools.utils.QY_UserInfoParser;
import com.qy.tools.utils.QY_UserInfoVo;
import com.qy.tools.utils.UrlRequestCallBack;

import java.text.DecimalFormat;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class JiuYou_ChannelManager extends QY_UserManagerBase implements QY_UserVoListener,QY_UserInfoListener{
	 /**
	  * Single shared instance, created by the first getInstance call without any synchronization.
	  */
	 private static JiuYou_ChannelManager instance=null;
	 /**
	  * Holds the most recent activity passed to any entry point; each call overwrites it, and the
	  * inner task and SDK handlers read it from here.
	  */
	 public static Activity mActivity;
	protected boolean mIsLandscape;
	protected static boolean isAccessTokenValid = true;

	private QY_User localUser;
	private QY_DataFromAssets dataFromAssets;
	
	/**
	 * Identity of the current user: channel token from the SDK login, user id and token from the
	 * app server, and channel user id and name from the server's ext data. onGotError sets it to
	 * null, and onGotUserInfo replaces it with whatever it receives.
	 */
	private QY_UserInfoVo mChannelUserInfo;
	private QY_LoginCallBack mLoginCallBack;
	private QY_HttpInfoTask mUserInfoTask;
	private ProgressDialog mProgress;
	private QY_ExitCallback mExitCallback;
	private QY_PayCallBack mPayCallBack;
	private QY_GameRoleInfo gameRoleInfo;
	private QY_PayParams mPayParams;
	private UCOrientation orientation;//游戏的横竖屏
	private int ucgameid;//游戏在UC后台申请的游戏id
	/**
	 * Starts true; only the SDK login-success handler clears it, and doLogout and the
	 * logout-success event set it again. doStartPay refuses to pay while it is true, and doLogin
	 * calls the SDK login only while it is true.
	 */
	private boolean isLogout=true;
	/**
	 * Set by the SDK init events; doLogin uses it to choose between a direct SDK login and
	 * re-initializing with a delayed login.
	 */
	private boolean isInit=false;
	/**
	 * Amount divided by 100 with two decimals, computed by the order request and read again by
	 * startPayAfter, so it must be filled before the SDK pay call.
	 */
	private String money; //pay金额
	/**
	 * Signature copied from the order response's ext JSON and sent unchanged as the SDK pay sign.
	 */
	private String sign;
	
	/**
	 * Used only on the not-yet-initialized login path; the login-success handler cancels and nulls
	 * both the timer and the task.
	 */
	private Timer timer = null; 
	private TimerTask task = null;
	
	/**
	 * Starts with an empty user info object so the login-success handler can store the SDK token
	 * into it before any server reply arrives.
	 */
	private JiuYou_ChannelManager(){
		mChannelUserInfo = new QY_UserInfoVo();
	}
	public static JiuYou_ChannelManager getInstance(){
		if(instance==null){ 
			instance = new JiuYou_ChannelManager();	
		}
		return instance;
	}
	/**
	 * Only onGotError calls this; afterwards doStartPay shows the connection-failure toast until
	 * new user info arrives.
	 */
	private void clearLoginResult() {
		mChannelUserInfo  = null;
	}

	@Override
	public void appInit(Activity activity, boolean isLandscape) {
		this.mIsLandscape=isLandscape;
		mActivity=activity;
		QY_Log.d("ChannelManager-->appInit");
		// Resetting isInit makes doLogin wait for a fresh init-success event before it logs in
		// directly.
		isInit=false;
		initChannelData(activity);
	}


	private void initChannelData(Activity activity){
		mActivity=activity;
		dataFromAssets=new QY_DataFromAssets(activity);
		orientation=UCOrientation.LANDSCAPE;
		// The manifest meta value QYUC_GAMEID must parse as a decimal int; any other text throws
		// NumberFormatException here and initialization stops.
		ucgameid=Integer.parseInt(QY_Utils.getManifestMeta(mActivity, "QYUC_GAMEID"));
		// Only the logging is guarded, so a failure in toString is logged and initialization
		// continues.
		try {
			QY_Log.d("mIsLandscape:"+mIsLandscape);
			QY_Log.d(dataFromAssets.toString());
		} catch (Exception e) {
			QY_Log.d("初始化参数不能为空");
		}
		if(mIsLandscape){
			orientation=UCOrientation.LANDSCAPE;
			QY_Log.d("这里是横屏");
		}else{
			orientation=UCOrientation.PORTRAIT;
			QY_Log.d("这里是竖屏");
		}
		initChannel(activity, ucgameid, orientation);
	}
	
	/**
	 * Registers eventReceiver before initSdk so the init result event has a handler; doLogin calls
	 * this again while isInit is false.
	 */
	private void initChannel(Activity activity,int gameId,UCOrientation orientation) {
        // 注册SDK初始化及登录、注销等回调监听整合实现
        UCGameSdk.defaultSdk().registerSDKEventReceiver(eventReceiver);
        ParamInfo gameParamInfo = new ParamInfo();
        // 设置游戏ID
        gameParamInfo.setGameId(gameId);
        // Pull-up info captured by JiuYou_InitActivity is forwarded to the SDK along with the game
        // params.
        String pullupInfo = JiuYou_InitActivity.pullupInfo;
        
        gameParamInfo.setOrientation(orientation);
        
        SDKParams sdkParams = new SDKParams();
        // 将游戏ID信息传递给SDK，必须！
        sdkParams.put("gameParams", gameParamInfo);
        // 将响应唤起信息传递给SDK
        sdkParams.put("pullup_info", pullupInfo);
        // The outcome of initialization is not returned here; it arrives later through the init
        // success or failure events. Only the missing-activity exception is caught.
        try {
            UCGameSdk.defaultSdk().initSdk(activity, sdkParams);
        } catch (AliLackActivityException e) {
            e.printStackTrace();
        }
	}
	
	@Override
	public void onGotAuthorizationCode(QY_User user) {
		if(user==null){
			QY_Log.i("localUser:null");
		}else{
			QY_Log.i("localUser="+user);
			mLoginCallBack.onLoginSuccess(user);
		}
	}

	@Override
	public void doLogin(Activity activity, QY_LoginCallBack callback) {
		mActivity=activity;
		mLoginCallBack=callback;			//登录回调，获取数据不能为空
		QY_Log.i("doLogin-->mIsLandscape="+mIsLandscape);
		QY_Log.i("doLogin-->isInit="+isInit);
		// After a successful init the SDK login runs only while logged out; a tap while logged in
		// does nothing.
		if(isInit){
			if(isLogout){
    			//这里是当当前已经登出账户的时候，再次点击登录调用的，也就是切换账号
					try {
						QY_Log.d("-----------调用ucLogin1");
						UCGameSdk.defaultSdk().login(mActivity, null);
						QY_Log.d("-----------调用ucLogin2");
					} catch (AliNotInitException e) {
						QY_Log.e("未初始化或正在初始化时，异常处理");
						e.printStackTrace();
					} catch (AliLackActivityException e) {
						QY_Log.e("activity为空，异常处理");
						e.printStackTrace();
					}		

			}
		}else{//这里是刚刚启动游戏，还没有初始化的状态，再次点击登录
				//UC
				QY_Log.d("-----------调用ucLogin3");
				// Not initialized yet: initialization is retried, and for app id 1001 an SDK login
				// is also scheduled to run 4500 ms later.
				initChannel(activity, ucgameid, orientation);
				if(QY_Utils.getAppId(mActivity).equals("1001")){
					// The Timer and TimerTask are nulled in onLoginSucc. A cancelled Timer cannot
					// schedule again and a TimerTask is scheduled only once, so the timer is recreated
					// when missing and a task left by an earlier tap is cancelled for a new one.
					if(timer == null){
						timer = new Timer();
					}
					if(task != null){
						task.cancel();
						task = null;
					}
					// Always true after the block above, so every tap on this path creates a fresh
					// task.
					if(task == null){
						task = new TimerTask() {
							
							@Override
							public void run() {
								try {
									QY_Log.d("-----------调用ucLogin4");
					                // Runs on the Timer's background thread, not the UI thread,
					                // using whatever mActivity holds when the delay ends.
					                UCGameSdk.defaultSdk().login(mActivity, null);
									QY_Log.d("-----------调用ucLogin5");
				                    
				                } catch (AliLackActivityException e) {
				                    e.printStackTrace();
				                } catch (AliNotInitException e) {
				                    e.printStackTrace();
				                }
							}
						};
					}
					if(timer!=null&&task!=null){
						timer.schedule(task, 4500);
					}
				}
		}
	}
	
	
	@Override
	public void doLogout(Activity activity, Object object) {
		// The listener is told of the logout here, before the SDK call, and the logout-success
		// event also calls onLogout if the SDK raises it.
		isLogout=true;
		getUserListener().onLogout(0, "注销成功");
		QY_Log.d("执行logout");
		try {
			UCGameSdk.defaultSdk().logout(activity, null);
		} catch (AliNotInitException e) {
			e.printStackTrace();
		} catch (AliLackActivityException e) {
			e.printStackTrace();
		}
	}
	@Override
	public void doStartPay(Activity activity, QY_PayParams payParams,QY_PayCallBack callback) {
		mActivity=activity;
		mPayParams=payParams;
		this.mPayCallBack=callback;
		// While logged out the request is only logged and the pay callback is never called.
		if(isLogout){
			 QY_Log.d("用户已经登出");
		}else{
			QY_Log.d(".....请求应用服务器，开始pay支付");
			// Null user info follows onGotError; an empty user id means the app-server login
			// exchange has not filled it yet.
			if (mChannelUserInfo == null) {
				QY_Log.d("服务器连接失败。。。  ");
				QY_ToastUtils.show(mActivity, "服务器连接失败。。。");
			} else {
				if (TextUtils.isEmpty(mChannelUserInfo.getUserId())) {
					QY_Log.d("dj账号登录失败。。。  ");
					QY_ToastUtils.show(mActivity, "dj账号登录失败。。。  ");
				}else{
					// This reuses the task created by the last onGotTokenInfo call, or a new one when
					// cancelling the progress dialog dropped it. State 2 makes it request an order,
					// and the response continues in urlRequestEnd.
					if (mUserInfoTask == null) {
						mUserInfoTask = new QY_HttpInfoTask();
					}
					mUserInfoTask.startWork(activity, 2, "",this);
				}
			}
		}
	}

	/**
	 * Called from urlRequestEnd after a successful order reply. It builds the SDK pay params from
	 * the role stored by setRoleData, the amount string computed in startWork, and the server's
	 * order id and sign; String.valueOf turns any null into the text "null" instead of failing.
	 */
	private void startPayAfter(Activity activity){
		mActivity=activity;
		QY_Log.d("调用支付，已经获取到参数。。。。。。。。。。。");
		String productName=mPayParams.getProductName();
		SDKParams sdkParams = new SDKParams();
        sdkParams.put("callbackInfo", String.valueOf(productName));//商品名称
        sdkParams.put("roleId",  String.valueOf(gameRoleInfo.getRoleId()));//角色id
        sdkParams.put("roleName", String.valueOf(gameRoleInfo.getRoleName()));//角色名称
        sdkParams.put("grade", String.valueOf(gameRoleInfo.getRoleLevel()));//角色等级
        sdkParams.put("amount", String.valueOf(money));//金额
        sdkParams.put("serverId", String.valueOf(gameRoleInfo.getZoneId()));//区服id
        sdkParams.put("notifyUrl", String.valueOf(dataFromAssets.getChannelCallbackUrl()));//指定回调地址
        sdkParams.put("cpOrderId", String.valueOf(mPayParams.getOrderId()));//订单号
        sdkParams.put("accountId", String.valueOf(mChannelUserInfo.getChannelUserId()));//uc uid
        sdkParams.put("signType", "MD5");//SIGN_TYPE为MD5
        sdkParams.put("sign", String.valueOf(sign));
        QY_Log.d(sdkParams.toString());
        try {
			// The pay outcome is not returned here; the order-created and pay-exit handlers in
			// eventReceiver report it to mPayCallBack with codes 3 and 2.
			UCGameSdk.defaultSdk().pay(activity, sdkParams);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (AliLackActivityException e) {
			e.printStackTrace();
		} catch (AliNotInitException e) {
			e.printStackTrace();
		}
	}
	
	 

	@Override
	public void doExitQuit(Activity activity, QY_ExitCallback exitCallback) {
		mActivity=activity;
		QY_Log.d("已经执行doExitQuit。。。。");
		try {
			mExitCallback=exitCallback;
			// The SDK reports the outcome through the event 15 or event 16 handler. Only event 15
			// calls the stored exit callback, or this call itself when the SDK is not initialized.
			UCGameSdk.defaultSdk().exit(mActivity, null);
		} catch (AliNotInitException e) {
			mExitCallback.onChannelExit();
		} catch (AliLackActivityException e) {
		}
	}
	
	@Override
	public void onGotUserInfo(QY_UserInfoVo userInfo,boolean isLogin) {
		QY_ProgressUtil.dismiss(this.mProgress);
		mChannelUserInfo = userInfo;
		if (userInfo == null) {
			QY_Log.d("未获取到渠道 UserInfo");
		} else if (!userInfo.isValid()) {
			QY_Log.e("用户信息获取失败");
		} 
		updateUserInfoUi(isLogin);
	}

	@Override
	public void onGotError(int errorCode) {
		QY_Log.d("onGotError,..... ");
		clearLoginResult();
	}
	
	/**
	 * A QY_User is built only from valid info; isLogin sends it to the login callback, otherwise
	 * it is announced as a user switch with code 0.
	 */
	private void updateUserInfoUi(boolean isLogin) {
		QY_Log.d("updateUserInfoUi.....");
		if (mChannelUserInfo != null && mChannelUserInfo.isValid()) {
			localUser = new QY_User(
				mChannelUserInfo.getUserId(),
				mChannelUserInfo.getToken(),
				mChannelUserInfo.getChannelUserId(),
				mChannelUserInfo.getChannelUserName(),
				mChannelUserInfo.getChannelToken());
			if(isLogin){
				this.mLoginCallBack.onLoginSuccess(localUser);
			}else{
				getUserListener().onSwitchUser(localUser, 0);
			}
		}
	}


	@Override
	public void onStart(Activity activity) {
		QY_Log.d("ChannelManager-->onStart");
	}
	@Override
	public void onStop(Activity activity) {
		QY_Log.d("ChannelManager-->onStop");
	}
	@Override
	public void onResume(Activity activity) {
		QY_Log.d("ChannelManager-->onResume");
	}
	@Override
	public void onPause(Activity activity) {
		QY_Log.d("ChannelManager-->onPause");
	}
	@Override
	public void onRestart(Activity activity) {
	QY_Log.d("ChannelManager-->onRestart");
	}
	@Override
	public void onDestroy(Activity activity) {
		QY_Log.d("ChannelManager-->onDestroy");
		 // Unregisters the receiver and then kills the whole process, so nothing after this runs.
		 UCGameSdk.defaultSdk().unregisterSDKEventReceiver(eventReceiver);
		 android.os.Process.killProcess(android.os.Process.myPid());
	}
	@Override
	public void onNewIntent(Intent intent) {
		QY_Log.d("ChannelManager-->onNewIntent");
	}
	@Override
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		Toast.makeText(activity, "onActivityResult 回调正常", Toast.LENGTH_SHORT).show();
		QY_Log.d("ChannelManager-->onActivityResult");

	}   

	@Override
	public void setRoleData(Activity activity,QY_GameRoleInfo gameRoleInfo) {
		mActivity=activity;
		this.gameRoleInfo=gameRoleInfo;
		SDKParams sdkParams = new SDKParams();
		sdkParams.put("roleId", gameRoleInfo.getRoleId());
        sdkParams.put("roleName", gameRoleInfo.getRoleName());//角色名
        sdkParams.put("zoneId", gameRoleInfo.getZoneId()); //服务器 ID
        sdkParams.put("zoneName", gameRoleInfo.getZoneName()); // 服务器名
        sdkParams.put("roleLevel", Long.valueOf(gameRoleInfo.getRoleLevel()));
        sdkParams.put("roleCTime", Long.valueOf(gameRoleInfo.getCreateTime()));
        switch (QY_GameRoleInfo.typeId){
        case 0:
        	try {
				UCGameSdk.defaultSdk().submitRoleData(mActivity, sdkParams);
				QY_Log.d("数据已提交，查看数据是否正确，请到开放平台接入联调工具查看");
			} catch (AliNotInitException e) {
				e.printStackTrace();
			} catch (AliLackActivityException e) {
				e.printStackTrace();	
			}			
            break;
        case 1:
        	try {
				UCGameSdk.defaultSdk().submitRoleData(mActivity, sdkParams);
				QY_Log.d("数据已提交，查看数据是否正确，请到开放平台接入联调工具查看");
			} catch (AliNotInitException e) {
				e.printStackTrace();
			} catch (AliLackActivityException e) {
				e.printStackTrace();	
			}
            break;
        case 2:
        	try {
				UCGameSdk.defaultSdk().submitRoleData(mActivity, sdkParams);
				QY_Log.d("数据已提交，查看数据是否正确，请到开放平台接入联调工具查看");
			} catch (AliNotInitException e) {
				e.printStackTrace();
			} catch (AliLackActivityException e) {
				e.printStackTrace();	
			}
            break;
        }
        QY_Log.d("ROLE_CTIME:"+gameRoleInfo.getCreateTime());
		QY_Log.d("ChannelManager-->setExtData:"+gameRoleInfo.toString());
	}
	
	/**
	 * 获取token\用户信息的内部类
	 */
	class QY_HttpInfoTask implements UrlRequestCallBack  {

		/**
		 * Set by urlRequestStart and cleared on end or exception; while it is true, startWork only
		 * logs, so one task runs one request at a time.
		 */
		public boolean isRunning = false;
		private QY_HttpUtils mHttpUtils;
		private Activity mContext;
		/**
		 * 0 and 1 are login exchanges (0 reports a login, 1 a user switch), and any other value is
		 * an order request; reportFailure uses it to choose the callback.
		 */
		private int state;
		private QY_UserInfoListener userInfo_listener;

		public QY_HttpInfoTask() {
			this.mHttpUtils = new QY_HttpUtils();
		}

		public void startWork(Activity activity, int state, String token,QY_UserInfoListener listener) {
			if (!isRunning) {
				this.mContext = activity;
				this.state  = state;
				this.userInfo_listener = listener;
				QY_ResultJsonParse channel_parser = new QY_UserInfoParser();
				if (state == 0 || 1 == state) {
					//登录请求
					Map<String, String> queryMap = QY_HttpUtils.getLoginInfoRequest(mChannelUserInfo);
					
					// The reply comes back to this task through urlRequestEnd or
					// urlRequestException.
					this.mHttpUtils.doPost(this.mContext, QY_Constants.URL_LOGIN, queryMap, this, channel_parser);	
				} else {
					//支付请求
					DecimalFormat df = new DecimalFormat("0.00");
					// Example: an amount of 650 gives "6.50", and 1 gives "0.01". The result goes
					// into the outer money field for startPayAfter.
					money = df.format(Double.valueOf(mPayParams.getAmount())/100);
					Map<String, String> queryMap = QY_HttpUtils.getPayInfoRequest(mPayParams,mChannelUserInfo);		
					// The Ext JSON repeats the role and pay fields for the server; if a put fails,
					// the error text is added and the request is still sent.
					JSONObject json=new JSONObject();   //扩展参数JSON串
					try {
						json.put("roleId", gameRoleInfo.getRoleId());
						json.put("roleName", gameRoleInfo.getRoleName());//角色名
					    json.put("grade", gameRoleInfo.getRoleLevel()); //角色等级
					    json.put("amount", String.valueOf(money));//金额
					    json.put("callbackInfo", mPayParams.getProductName()); //透传字段
					    json.put("serverId", gameRoleInfo.getZoneId());//区服id
					    json.put("notifyUrl", dataFromAssets.getChannelCallbackUrl());//指定回调地址
					    json.put("accountId", String.valueOf(mChannelUserInfo.getChannelUserId()));//uc uid
						} catch (JSONException e) {
							QY_ToastUtils.show(activity, "支付异常:支付参数异常,请重新请求");
							QY_Log.e("支付异常:支付参数异常--->"+e.toString());
							try {
								json.put("error", e.toString());
							} catch (JSONException e1) {
								e1.printStackTrace();
							}
							e.printStackTrace();
						}
					queryMap.put("Ext", json.toString());
					this.mHttpUtils.doPost(this.mContext, QY_Constants.URL_PAY, queryMap, this, channel_parser);
				}
			} else {
				QY_Log.e("登录重新获取工作正在进行");
			}
		}

		@Override
		public void urlRequestStart(QY_CallBackResult result) {
			this.isRunning = true;
		}

		/**
		 * Dispatches on the response transType: login replies fill the user info, and order
		 * replies start the SDK payment. Any exception, such as malformed ext JSON or a missing
		 * key, is reported through reportFailure according to state.
		 */
		@Override
		public void urlRequestEnd(QY_CallBackResult result) {
			this.isRunning = false;
			// 隐藏进图条
			if (mProgress != null) {
				QY_ProgressUtil.dismiss(mProgress);
				mProgress = null;
			}
			try {
				// A null result or null result object ends silently, with no callback at all.
				if ((result != null) && (result.obj != null)) {
					QY_ResponseResultVO resultVO = (QY_ResponseResultVO) result.obj;
					if(resultVO.transType.equals(QY_TransType.CREATE_USER.toString())){
						// A non-empty notice URL opens QY_Notice before the login result is
						// handled, on success and failure alike.
						if(!TextUtils.isEmpty(resultVO.notice)){
							Intent intent = new Intent();
							intent.putExtra("url", resultVO.notice );
							intent.setClass(JiuYou_ChannelManager.mActivity,QY_Notice.class);
							JiuYou_ChannelManager.mActivity.startActivity(intent);
						}
						if (resultVO.code==0) {
							QY_Log.d("登录接口返回success："+resultVO.msg);
							mChannelUserInfo.setUserId(resultVO.userId);
							mChannelUserInfo.setToken(resultVO.token); //cp自己的token
							// ext must be JSON with a data object holding accountId and nickName;
							// getString throws when either key is missing, and the catch below
							// reports it.
							JSONObject json = new JSONObject(resultVO.ext);
							JSONObject data = json.getJSONObject("data"); // ext对应的UC数据
							String channelUserId = data.getString("accountId");
							String channelName = data.getString("nickName"); // 用户昵称
							QY_Log.d("data:"+data.toString());
							QY_Log.d("channelUserId:"+channelUserId);
							QY_Log.d("channelName:"+channelName);
							// Empty values keep whatever was stored before.
							if(!TextUtils.isEmpty(channelUserId)){
								mChannelUserInfo.setChannelUserId(channelUserId);
							}
							if(!TextUtils.isEmpty(channelName))
								mChannelUserInfo.setChannelUserName(channelName);
							// State 0 reports a fresh login; state 1 reaches onGotUserInfo with
							// false, which becomes a user switch.
							if(state == 0 ){
								userInfo_listener.onGotUserInfo(mChannelUserInfo ,true);
							}else{
								userInfo_listener.onGotUserInfo(mChannelUserInfo,false);
							}
						}else{//登录fail的逻辑，停止加载，
		            		QY_Log.d("登录接口返回fail："+resultVO.msg);
		            		if(mProgress!=null){
								QY_ProgressUtil.dismiss(mProgress);
								mProgress=null;
							}
		            		mLoginCallBack.onLoginFailed(1, "登录失败:"+resultVO.code+"#"+resultVO.msg);
						}
					}else if(resultVO.transType.equals(QY_TransType.CREATE_ORDER.toString())){
						if (resultVO.code==0) {
		            		QY_Log.d("支付接口返回success："+resultVO.msg);
		            		QY_Log.d("订单号:-->"+resultVO.orderId);
		            		JSONObject json=new JSONObject(resultVO.ext);
		            		// The sign from the server's ext, and the order id set next, must be
		            		// in place before startPayAfter, which reads sign, money and
		            		// mPayParams.
		            		sign=json.getString("sign");
		            		mPayParams.setOrderId(resultVO.orderId);
		            		startPayAfter(mContext);
		            	}else{
		            		QY_Log.d("支付接口返回fail："+resultVO.msg);
		            		//隐藏进图条
							if (mProgress != null) {
								QY_ProgressUtil.dismiss(mProgress);
								mProgress = null;
							}
		                	// A failed order goes to the pay callback with code 1 and the server
		                	// message.
		                	mPayCallBack.onPayCallback(1, resultVO.msg);
		            	}
					}else{
						// An unknown transType is only logged and no callback fires.
						QY_Log.d("接口传输不对，既不是登录也不是支付："+resultVO.msg);
					}
				}
			} catch (Exception e) {
				QY_Log.e("网络异常，请稍后再试" + e.toString());
				reportFailure("网络异常，请稍后再试");
				QY_ToastUtils.show(mActivity,"网络异常，请稍后再试");
			}
		}

		@Override
		public void urlRequestException(QY_CallBackResult result) {
            // Clearing the flag lets startWork accept a retry; the failure goes to the login or
            // pay callback according to state.
            this.isRunning = false;
            QY_Log.e("urlRequestException"+result.url+","+result.param+","+result.backString);
			QY_ToastUtils.show(mActivity,"网络异常，请稍后再试");
            reportFailure("网络异常,请稍后再试");
            if(mProgress!=null){
				QY_ProgressUtil.dismiss(mProgress);
				mProgress=null;
			}
		}

		/** A failed login exchange (states 0 and 1) goes to the login callback, a failed order to the pay callback. */
		private void reportFailure(String msg) {
			if (state == 0 || 1 == state) {
				mLoginCallBack.onLoginFailed(1, msg);
			} else {
				mPayCallBack.onPayCallback(1, msg);
			}
		}
	}	
	
	SDKEventReceiver eventReceiver = new SDKEventReceiver() {

        @Subscribe(event = 2)
        private void onInitFailed(String data) {
            // SDK 初始化失败
        	QY_Log.i("JiuYouSDK初始化失败");
        	isInit=false;
        }

        @Subscribe(event = 1)
        private void onInitSucc() {
        	isInit=true;
            // SDK 初始化成功
        	QY_Log.i("JiuYouSDK初始化成功");
        }
        
        @Subscribe(event = 5)
        private void onLoginFailed(String desc) {
            // 登录失败
        	QY_Log.i("JiuYouSDK登录失败"+desc);
        	// Reports to whichever callback doLogin last stored.
        	mLoginCallBack.onLoginFailed(1, "登录失败");
        }

        @Subscribe(event = 4)
        private void onLoginSucc(String sid) {
            // Marks the user logged in, stores the SDK session id as the channel token and starts
            // the state-0 server exchange, then cancels any pending delayed login so it cannot
            // fire after success.
            isLogout = false;
           	QY_Log.i("JiuYouSDK登录成功");
           	mChannelUserInfo.setChannelToken(sid);
           	QY_Log.d("UCtoken received");
           	onGotTokenInfo(mActivity, 0); //这里请求后台
        	if(timer!=null){
        		timer.cancel();
        		timer=null;
        	}
        	if(task!=null){
        		task.cancel();
        		task=null;
        	}
        }

        @Subscribe(event = 7)
        private void onCreateOrderSucc(OrderInfo orderInfo) {
        	if (orderInfo !=null) {
        		String orderId = orderInfo.getOrderId();
        		float orderAmount = orderInfo.getOrderAmount();
        		int payWay = orderInfo.getPayWay();
        		String payWayName=orderInfo.getPayWayName();
        		QY_Log.i("成功提交支付订单，但并不一定支付："+orderId+","+orderAmount+","+payWay+","+payWayName);
        		// Code 3 only says the order was submitted; it does not confirm payment.
        		mPayCallBack.onPayCallback(3, "支付处理中");
        	}
        }

        @Subscribe(event = 8)
        private void onPayUserExit(OrderInfo orderInfo) {
            // 支付界面被取消
            if (orderInfo != null) {
            	 QY_Log.i("支付界面关闭");
            	 StringBuilder sb = new StringBuilder();
                 sb.append(String.format("'orderId':'%s'", orderInfo.getOrderId()));
                 sb.append(String.format("'orderAmount':'%s'", orderInfo.getOrderAmount()));
                 sb.append(String.format("'payWay':'%s'", orderInfo.getPayWay()));
                 sb.append(String.format("'payWayName':'%s'",orderInfo.getPayWayName()));
        		 QY_Log.i("支付界面关闭: callback orderInfo = " + sb);
        		 // Code 2 tells the game the pay screen was closed without this handler knowing
        		 // the result.
        		 mPayCallBack.onPayCallback(2, "支付界面关闭");
            }
        }

        @Subscribe(event = 13)
        private void onLogoutSucc() {
        	isLogout = true;
       	 	QY_Log.i("登出成功");
       		getUserListener().onLogout(0, "注销成功");
        }

        @Subscribe(event = 14)
        private void onLogoutFailed() {
        	QY_Log.i("登出失败");
        }

        @Subscribe(event = 15)
        private void onExit(String desc) {
        	QY_Log.i("退出游戏成功");
        	// Uses the callback stored by doExitQuit; the cancel event calls nothing.
        	mExitCallback.onChannelExit();
        }

        @Subscribe(event = 16)
        private void onExitCanceled(String desc) {
        	QY_Log.i("取消退出，选择继续游戏");
        }
    };
	/**
	 * A new task is created each time, so a request still running on an older task does not block
	 * this one. Cancelling the progress dialog only drops the reference, and a request already
	 * sent still calls back.
	 */
	public void onGotTokenInfo(Activity activity, int state) {
		mActivity = activity;
		mUserInfoTask = new QY_HttpInfoTask();
		mProgress = QY_ProgressUtil.showByString(
				mActivity, "正在请求服务器，请稍候……",
				new DialogInterface.OnCancelListener() {

					@Override
					public void onCancel(DialogInterface dialog) {
						if (mUserInfoTask != null) {
							mUserInfoTask = null;
						}
					}
				});

		if (mUserInfoTask != null) {
			QY_Log.d(
							".....请求应用服务器，用AccessToken换取UserInfo");
			mUserInfoTask.startWork(activity, state,mChannelUserInfo.getToken(),this);
		}
	}

}
