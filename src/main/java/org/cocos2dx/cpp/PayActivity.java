/*
 * Connects a Cocos2d-x activity to the UC game SDK. It starts SDK init when the activity is
 * created and exposes login, logout, payment and exit calls that native code can reach through the
 * static instance. Each call is posted to the UI thread, and the SDK's asynchronous callbacks
 * report back to native code through SDKSendMsgToCPP, tagged with a ToCPPEvent code. Two flags
 * shared by the callbacks, sdkInitSuccess and sdkLoginSuccess, control the order of calls: login
 * goes ahead only after init has succeeded, and a repeat login is skipped while a session is
 * active. Lifecycle overrides show, hide and tear down the SDK float button.
 */
package org.cocos2dx.cpp;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import cn.uc.gamesdk.UCCallbackListener;
import cn.uc.gamesdk.UCCallbackListenerNullException;
import cn.uc.gamesdk.UCFloatButtonCreateException;
import cn.uc.gamesdk.UCGameSDK;
import cn.uc.gamesdk.UCLogLevel;
import cn.uc.gamesdk.UCLoginFaceType;
import cn.uc.gamesdk.UCOrientation;
import cn.uc.gamesdk.info.FeatureSwitch;
import cn.uc.gamesdk.info.GameParamInfo;
import cn.uc.gamesdk.info.OrderInfo;
import cn.uc.gamesdk.info.PaymentInfo;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONException;
import org.json.JSONObject;

public class PayActivity extends Cocos2dxActivity{
	/**
	 * Returns the instance stored by onCreate, or null before the first onCreate has run.
	 */
	public static PayActivity GetActivityObj(){
		return mActivity;
	}
	/**
	 * Static, so anonymous callbacks and native-side lookups reach the live activity; each
	 * onCreate overwrites it with the newest instance.
	 */
	public static PayActivity mActivity = null;  
	/**
	 * Written only by the init callback, which sets true on code 0 and false on -100; Login reads
	 * it before calling the SDK login.
	 */
	private boolean sdkInitSuccess = false;
	/**
	 * Set to true by a login callback with code 0. Cleared by Logout, by the logout listener on
	 * -11 or -10, and by a -10 login result.
	 */
	private boolean sdkLoginSuccess = false;
	/**
	 * Session id captured on successful login; SetExtendData sends it as the roleId.
	 */
	private String gameSID = "";
	// UC分配的游戏参数
    private static final int gameId = 724465;
    private static final int cpId = 51451;  
    
    /**
     * Integer tags passed as the first argument of SDKSendMsgToCPP, so native code can tell which
     * operation a content string answers.
     */
    class ToCPPEvent
    {
      public static final int LoginFinish = 0;
      public static final int PayFinish = 1;
      public static final int LogoutFinish = 2;
      public static final int ExitCallback = 3;
    }
    @Override
    protected void onCreate(final Bundle savedInstanceState)
    {
    	super.onCreate(savedInstanceState);
        // Assigned before SdkInit because the init runnable and every callback reach the activity
        // through mActivity.
        mActivity = this;
        // Both flags are reset so that a recreated activity runs init and login again from the
        // start.
        sdkInitSuccess = false;
        sdkLoginSuccess = false;
        SdkInit();
    }
    // 登陆
    public void Login() {
    	// 调用UC登陆接口，SDK未初始化时先进行初始化
        runOnUiThread(new Runnable() {
            public void run() {
                // A second Login while already logged in does nothing and sends no event.
                if(sdkLoginSuccess==false){
                	if(sdkInitSuccess == true){
	                	try {
							UCGameSDK.defaultSDK().login(mActivity,new UCCallbackListener<String>() {
									@Override	
									public void callback(int code, String msg) {
										// 登陆成功
										if(code == 0){
											sdkLoginSuccess = true;
											gameSID = UCGameSDK.defaultSDK().getSid();
											JSONObject obj = new JSONObject();
											try {
												obj.put("success", true);
												obj.put("sid", UCGameSDK.defaultSDK().getSid());
											} 
											catch (JSONException e) {
												Log.v("mylog",e.toString());
											}
											// Role data and the float button are set up before
											// native code is told that login finished. The content
											// sent is a JSON object with success and sid keys.
											SetExtendData();
											initFloatButton();
											SDKSendMsgToCPP(ToCPPEvent.LoginFinish,obj.toString());
										}
										else if (code == -600) { // 操作取消
										}
										else if (code == -10) // 初始化还未完成，需要重新初始化
										{
											// Init was lost, so init is started again and native
											// code receives an empty LoginFinish; nothing here
											// retries the login, so Login must be called again
											// once init completes.
											sdkLoginSuccess = false;
											SdkInit();
											SDKSendMsgToCPP(ToCPPEvent.LoginFinish,"");
										}
									}
								});
						} catch (UCCallbackListenerNullException e) {
							e.printStackTrace();
						}	
                	}
                	else{
                		// Init has not succeeded yet: init is started again and the caller gets an
                		// empty LoginFinish at once, leaving the retry to it.
                		SdkInit();
                		SDKSendMsgToCPP(ToCPPEvent.LoginFinish,"");
                	}
                }
            }
        });        
    }

    // 注销账号
    public void Logout() {
    	// 调用UC注销接口
        runOnUiThread(new Runnable() {
            public void run() {
            	// The flag is cleared before the SDK call, so a later Login tries a new login even
            	// if this logout throws.
            	sdkLoginSuccess = false;
            	try {
					UCGameSDK.defaultSDK().logout();
				} 
            	catch (UCCallbackListenerNullException e) {
            		Log.e("mylog",e.getMessage(),e);
            		// On this failure path LogoutFinish is sent directly; otherwise it arrives
            		// through the logout listener registered in SdkInit.
            		SDKSendMsgToCPP(ToCPPEvent.LogoutFinish,"1");
				}
            }
        });
    }
   
    // 创建订单进行支付
    public void UCPay(final String orderID,final float price)
    {
    		runOnUiThread(new Runnable() {
                public void run() {
        	    	try {
        	    		PaymentInfo payInfo = new PaymentInfo();
        	    		// Attaches the caller's own order id to the payment as the CP transaction
        	    		// number; the price is passed to setAmount unchanged.
        	    		payInfo.setTransactionNumCP(orderID);
        	    		payInfo.setAmount(price);
        	    		try {
        	    			UCGameSDK.defaultSDK().pay(mActivity.getApplicationContext(), payInfo, new UCCallbackListener<OrderInfo>() {
        	    				@Override
        	    				public void callback(int statuscode, OrderInfo orderInfo) {
        	    					// PayFinish carries "1" only when the status is 0 and
        	    					// OrderInfo is non-null. Codes -10 and -500 send an empty
        	    					// string, and any other code sends nothing.
        	    					if (statuscode == -10) {
        	    						Log.d("mylog", "没有初始化就进行登录调用，需要游戏调用SDK初始化方法");
        	    						SDKSendMsgToCPP(ToCPPEvent.PayFinish,"");
        	    					} else if (statuscode == 0) {
        	    						//订单生成成功
        	    						if (orderInfo != null) {
        	    							Log.d("mylog", "订单生成");
        	    							SDKSendMsgToCPP(ToCPPEvent.PayFinish,"1");
        	    						}
        	    					} else if (statuscode == -500) {
        	    						Log.d("mylog", "用户退出充值界面。");
        	    						SDKSendMsgToCPP(ToCPPEvent.PayFinish,"");
        	    					}
        	    			}
        	    		});
					} catch (Exception e) {
						e.printStackTrace();
						Log.e("mylog",e.getMessage(),e);
					}
				} catch (Exception e) {
					e.printStackTrace();
					Log.e("mylog",e.getMessage(),e);
				}
                }
    		});
    }
    
    // 打开浮标
    public void initFloatButton() {
    	// Creates the button and then shows it. onResume and onPause later only toggle its
    	// visibility, using the same position arguments.
    	mActivity.runOnUiThread(new Runnable() {
	    	public void run() {
	    		try {
					UCGameSDK.defaultSDK().createFloatButton(mActivity, new UCCallbackListener<String>() {
					    @Override
					    public void callback(int statuscode, String data) {
					    }
					});
					// The values 0 and 80.0 match those in onResume and onPause; the final boolean
					// is true here and in onResume and false in onPause.
					UCGameSDK.defaultSDK().showFloatButton(mActivity, 0, 80.0, true);
				} catch (UCCallbackListenerNullException e) {
					Log.e("mylog",e.getMessage(),e);
				} catch (UCFloatButtonCreateException e) {
					Log.e("mylog",e.getMessage(),e);
				}
	    	}
    	});
    }
    
    public void SetExtendData()
    {
    	// Reports two JSON objects, keyed loginGameRole and userInfo. Apart from roleId, which is
    	// the session id, the values are fixed literals, and both time fields are the current
    	// epoch time in seconds. A single catch covers both submits, so a failure after the first
    	// one leaves the second unsent.
    	try {
    		// 上报登录角色信息
			JSONObject roleData = new JSONObject();
			// 角色ID
			roleData.put("roleId", gameSID);
			// 角色名称
			roleData.put("roleName", "Player");
			// 角色等级
			roleData.put("roleLevel", "1");
			// 区服ID
			roleData.put("zoneId", 115);
			// 区服名称
			roleData.put("zoneName", "115区");
			// 角色的创建时间
			roleData.put("roleCTime", System.currentTimeMillis() / 1000);
			// 角色等级变化的时间
			roleData.put("roleLevelMTime", System.currentTimeMillis() / 1000);
			UCGameSDK.defaultSDK().submitExtendData("loginGameRole", roleData);

			// 上报游戏的用户信息
			JSONObject userData = new JSONObject();
			// 帮会ID
			userData.put("guildId", "G0000");
			// 帮会名
			userData.put("guildName", "guild0");
			// 帮会等级
			userData.put("guildLevel", 1);
			// 帮会长
			userData.put("guildLeader", "gd001");
			// 区服ID，与loginGameRole中的区服ID一致
			userData.put("zoneId", 115);
			// 区服名称，与loginGameRole中的区服名称一致
			userData.put("zoneName", "115区");
			// 玩家的当前战力
			userData.put("power", 1);

			UCGameSDK.defaultSDK().submitExtendData("userInfo", userData);
        } 
    	catch (Exception e) {
        	e.printStackTrace();
      }    	
    }
    
    // SDK初始化    
    protected void SdkInit(){
    	Log.d("mylog", "initSDK calling...");
    	try {
			// Builds the game parameters, registers the logout listener and the login UI style,
			// then posts initSDK to the main looper. The result arrives later through the
			// callback, so sdkInitSuccess is still false when this method returns.
			final GameParamInfo gp = new GameParamInfo();
			gp.setFeatureSwitch(new FeatureSwitch(true,true));
			gp.setGameId(gameId);
			gp.setCpId(cpId);
			gp.setServerId(0);
			UCGameSDK.defaultSDK().setOrientation(UCOrientation.PORTRAIT);
			// 创建SDK通知监听对象
			UCCallbackListener<String> logoutListener = new UCCallbackListener<String>() {
				@Override
				public void callback(int statuscode, String data) {
					Log.v("mylog", "logcallback");

					// Every code except -2 sends LogoutFinish "1". Codes -11 and -10 also clear
					// the login flag; code 0 leaves it as is, since Logout already cleared it
					// before calling the SDK.
					switch (statuscode) {
					// 注销回调
						case -11:
							SDKSendMsgToCPP(ToCPPEvent.LogoutFinish,"1");
							sdkLoginSuccess = false;
							break;
							// 未初始化，需要重新登录
						case -10: {
							SDKSendMsgToCPP(ToCPPEvent.LogoutFinish,"1");
							sdkLoginSuccess = false;
							break;
						}
						case -2:
							Log.v("mylog", "UCGameSDKStatusCode.FAIL");
							break;

						case 0:
							// 注销成功
							Log.v("mylog", "UCGameSDKStatusCode.SUCCESS");
							SDKSendMsgToCPP(ToCPPEvent.LogoutFinish,"1");
							break;
					}
				}
			};
			UCGameSDK.defaultSDK().setLogoutNotifyListener(logoutListener);
			UCGameSDK.defaultSDK().setLoginUISwitch(UCLoginFaceType.USE_WIDGET);
			Log.d("mylog", "will init SDK...");
			// Posting to the main looper makes initSDK run on the UI thread, even when SdkInit is
			// reached from another thread.
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					try {
						UCGameSDK.defaultSDK()
							.initSDK(mActivity, UCLogLevel.ERROR, false, gp,
								new UCCallbackListener<String>() {
									@Override
									public void callback(int code, String msg) {
									// -100: 初始化失败, 0: 初始化成功
									System.out.println("msg:" + msg);
										// Codes other than -100 and 0 leave sdkInitSuccess
										// unchanged, so a stale value can remain.
										switch(code){
											case -100:
											{
												sdkInitSuccess = false;
												break;
					                		}
											case 0:
											{
												sdkInitSuccess = true;
												break;
											}
										}
									}
								});
					} 
					catch (UCCallbackListenerNullException e) {
						e.printStackTrace();
					}
				}
			});

			Log.d("mylog", "after init SDK invoked");
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("mylog", e.getMessage(), e);
		}
    } 

    /**
     * Safe to call from any thread: the toast is always shown on the UI thread, with the long
     * duration.
     */
    public void ShowToast(final String msg){
		mActivity.runOnUiThread(new Runnable() {  
            public void run() {  
            	Toast.makeText(mActivity, msg, Toast.LENGTH_LONG).show(); 
            }
		});
    }
    
    @Override
    protected void onDestroy() {
    	 System.out.println("============onDestroy=============");
    	// 销毁浮标
         Log.d("mylog", "destroyFloatButton calling...");
		try {
			mActivity.runOnUiThread(new Runnable() {
				public void run() {
					UCGameSDK.defaultSDK().destoryFloatButton(mActivity);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("mylog", e.getMessage(), e);
		}

        // uc sdk退出
		Log.d("mylog", "exitSDK calling...");
		mActivity.runOnUiThread(new Runnable() {
			public void run() {
				try {
					// Here the exit callback only logs the code. Unlike OnExitGame, it sends
					// nothing to native code.
					UCGameSDK.defaultSDK().exitSDK(mActivity,
							new UCCallbackListener<String>() {
								@Override
								public void callback(int statuscode, String data) {
		                              if(-703 == statuscode){
		                                Log.d("mylog", "SDK_EXIT_CONTINUE:"+data);
		                              }else if(-702 == statuscode){
		                                 Log.d("mylog","SDK_EXIT:"+data);
		                              }
								}
							});
				} catch (Exception e) {
					e.printStackTrace();
					Log.e("mylog", e.getMessage(), e);
				}
			}
		});

		
		// Called last, after the float button teardown and the SDK exit have been requested.
		super.onDestroy();
	}
	
	// On resume
    protected void onResume() {
    	super.onResume();
        try {
			// Shows the float button again whenever the activity returns to the foreground.
			UCGameSDK.defaultSDK().showFloatButton(mActivity, 0, 80.0, true);
		} catch (UCCallbackListenerNullException e) {
			e.printStackTrace();
			Log.e("mylog", e.getMessage(), e);
		}
    }
    
	protected void onPause() {
    	super.onPause();
    	try {
			// Passes false so that the float button is hidden while the activity is paused.
			UCGameSDK.defaultSDK().showFloatButton(mActivity, 0, 80.0, false);
		} catch (UCCallbackListenerNullException e) {
			e.printStackTrace();
			Log.e("mylog", e.getMessage(), e);
		}
	}
    
    public void OnExitGame()
    {
		// Runs the SDK exit flow and forwards the result: -703 (logged as SDK_EXIT_CONTINUE in
		// onDestroy) sends ExitCallback "0", and -702 (SDK_EXIT) sends "1". Any other code sends
		// nothing, and native code decides what to do next.
		mActivity.runOnUiThread(new Runnable() {
			public void run() {
				UCGameSDK.defaultSDK().exitSDK(mActivity,
						new UCCallbackListener<String>() {
							@Override
							public void callback(int statuscode, String data) {
	                              if(-703 == statuscode){
	                            	  SDKSendMsgToCPP(ToCPPEvent.ExitCallback,"0");
	                              }else if(-702 == statuscode){
	                            	  SDKSendMsgToCPP(ToCPPEvent.ExitCallback,"1");
	                              }
							}
						});
			}
		});
    }
    
    /**
     * Java发送消息给C++（JNI）
     *
     * @param msg 事件类型，见ToCPPEvent
     * @param content 消息内容
     */
    public static native void SDKSendMsgToCPP(int msg, String content);
}
