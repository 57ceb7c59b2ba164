/*
 * Runs an in-app purchase through Huawei IAP and reports it to a game server for verification. A
 * purchase first checks the IAP environment. It then builds a priced purchase request from the
 * current order held by Helper and launches the payment page. The page's result comes back through
 * onSdkPayActivityResult, which posts the purchase token to the server and consumes the purchase
 * once the server answers with result 0. When the purchase request fails because the item is
 * already owned, the first owned purchase is fetched and sent through the same server-then-consume
 * path. The activity, the Lua handler id and the last token and order id live in fields that these
 * asynchronous callbacks share.
 */
package org.cocos2dx.thirdsdk;

import android.content.Intent;
import android.content.IntentSender;

import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.iap.Iap;
import com.huawei.hms.iap.IapApiException;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseReq;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseResult;
import com.huawei.hms.iap.entity.InAppPurchaseData;
import com.huawei.hms.iap.entity.IsEnvReadyResult;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.iap.entity.PurchaseIntentWithPriceReq;
import com.huawei.hms.iap.entity.PurchaseResultInfo;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.api.entity.pay.PurchaseInfo;
import com.huawei.hms.support.api.entity.pay.PurchaseInfoRequest;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.lua.AppActivity;
import org.cocos2dx.platform.DouzhiUtils;
import org.cocos2dx.platform.Helper;
import org.cocos2dx.platform.PayOrders;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Used as a lazily created single instance through getInstance. The static mActivity is replaced
 * on every doSdkPay or checkHWSdkPayBD call and is passed to every IAP client and resolution call.
 */
public class ThirdSdkPay {

	public static AppActivity mActivity = null;
	public static ThirdSdkPay instance = null;
	/**
	 * Lua function handle that callbackLua invokes once; a value of 0 or less means no callback is
	 * registered, and the handle is reset to -1 after use.
	 */
	public static int mHandlerId = -1;
	private PayOrders mPayOrders = null;

	/**
	 * Token and order id of the purchase being verified. The server-response callbacks read these
	 * fields, not local copies, so they consume whatever token is stored when the response
	 * arrives.
	 */
	private String mPurchaseToken = "";
	private String mOrderId = "";
	
	/**
	 * Request and identifiers of the current purchase; requestId starts as the product id sent to
	 * IAP and is overwritten with the productId returned in the purchase data.
	 */
	PurchaseIntentWithPriceReq  getBuyIntentWithPriceReq;
	private String continuationToken = "";
	String developerPayload;
	String requestId;
	List<PurchaseInfo> purchaseInfos;
	
	/**
	 * Returns the one shared instance, creating it on the first call.
	 */
	public static ThirdSdkPay getInstance() {

		if (instance == null) {
			instance = new ThirdSdkPay();
		}
		return instance;
	}

	private ArrayList<String> itemlist = new ArrayList<String>();
	

	/**
	 * 执行支付SDK
	 */
	public void doSdkPay(AppActivity activity, int payId, String orderId, int id) {
		// The activity is stored first because the environment check and every later step use
		// mActivity; the order details used later come from Helper.getmPayOrders().
		mActivity = activity;

		isBillingSupported();
	}


	/**
	 * Checks that IAP can be used before any purchase request; only a non-null success result
	 * moves on to getBuyIntentWithPrice.
	 */
	private void isBillingSupported() {
		// The task is asynchronous, so doSdkPay returns before either listener runs.
		Task<IsEnvReadyResult> task = Iap.getIapClient(mActivity).isEnvReady();
		task.addOnSuccessListener(new OnSuccessListener<IsEnvReadyResult>() {
			@Override
			public void onSuccess(IsEnvReadyResult result) {
				if (result != null) {
					DouzhiUtils.DebugLog("isBillingSupported====:" + result.getReturnCode());
	               	getBuyIntentWithPrice();
				}
			}
		})
		.addOnFailureListener(new OnFailureListener() {
			@Override
			public void onFailure(Exception e) {
				if (e instanceof IapApiException) {
					IapApiException apiException = (IapApiException)e;
					Status status = apiException.getStatus();
					// Failure codes are only logged, except the one logged as not logged in, which
					// opens the account login page when the status carries a resolution; that
					// result arrives under REQ_CODE_NOT_LOGIN, and the purchase is not restarted
					// in this method.
					if (status.getStatusCode() == 60054) {
						DouzhiUtils.DebugLog("当前服务地不支持IAP");
					} else if(status.getStatusCode() == 60050) {
						DouzhiUtils.DebugLog("未登录");

						if (status.hasResolution()) {
					           // start to show account login page
					           try {
					               status.startResolutionForResult(mActivity, ThirdConfigs.REQ_CODE_NOT_LOGIN);
					           } catch (IntentSender.SendIntentException exp) {
					           }
					       }

					}
				} 
			}
		});
	}
	
	// 创建一个发送获取商品请求
	private void getBuyIntentWithPrice() {
	    // 调用createPurchaseIntentWithPrice接口获取商品支付请求
	    getBuyIntentWithPriceReq = new PurchaseIntentWithPriceReq();
	    
//        创建一个唯一的requestId
	    requestId = Helper.getmPayOrders().getDzProjectId()+String.format("%04d", Helper.getmPayOrders().getDzPayAmount())
		   			   +Helper.getmPayOrders().getDzPropsType()+String.format("%06d", Helper.getmPayOrders().getDzPropsId());
	    
	    // The product id is the project id, then the amount padded to four digits, the props type,
	    // and the props id padded to six digits. For project 12, amount 6, type 4 and props 35 it
	    // is "12"+"0006"+"4"+"000035" = "120006400035".
	    DouzhiUtils.DebugLog("requestId requestId"+requestId.length());
	    
	    // 必须和商品管理中配置的商品ID及类型一致
	    getBuyIntentWithPriceReq.setProductId(requestId);
	    // Price type 0 is also used by the owned-purchases query in getPurchases, so both calls
	    // use the same price type.
	    getBuyIntentWithPriceReq.setPriceType(0);
	    
	    if (Helper.getmPayOrders().getDzPropsType()==4) {
	    	getPayName(Helper.getmPayOrders().getDzPayAmount());
	    }
	    
	    String productName = Helper.getmPayOrders().getShopMsg();  
	    getBuyIntentWithPriceReq.setProductName(productName);
	    
	    // The amount is the integer order amount with ".00" appended, so 6 becomes "6.00"; URL
	    // encoding leaves such a string unchanged.
	    String shopMoney = Helper.getmPayOrders().getDzPayAmount()+".00";
	    String shopCoin = null;
		try {
			shopCoin = URLEncoder.encode(shopMoney,"utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	    getBuyIntentWithPriceReq.setAmount(shopCoin);
	    
	    // Channel, catalog, country and currency are fixed, so every request is priced in CNY for
	    // CN.
	    getBuyIntentWithPriceReq.setSdkChannel("1");
	    getBuyIntentWithPriceReq.setServiceCatalog("X6");
	    getBuyIntentWithPriceReq.setCountry("CN");
	    getBuyIntentWithPriceReq.setCurrency("CNY");
	    
	    int dzPropsId = Helper.getmPayOrders().getDzPropsId();
	    int dzPropsType = Helper.getmPayOrders().getDzPropsType();
	    String dzUserId = Helper.getmPayOrders().getDzUserId();
	    int dzProjectId = Helper.getmPayOrders().getDzProjectId();
	    // Joins props id, props type, user id, project id and resource version with underscores,
	    // for example "35_4_u1_12_" followed by the version. The value is kept on the instance so
	    // the result handler can log it.
	    developerPayload = dzPropsId+"_"+dzPropsType+"_"+dzUserId+"_"+dzProjectId+"_"+Helper.getInstance().getResVersion();

	    // 开发者一定要保持requestId和developerPayload
	    getBuyIntentWithPriceReq.setDeveloperPayload(developerPayload);
	    
	    DouzhiUtils.DebugLog("getBuyIntentWithPrice requestId"+requestId);
	    DouzhiUtils.DebugLog("getBuyIntentWithPrice developerPayload=="+developerPayload);

	    // On success the returned status carries the payment page, which is started under
	    // REQ_CODE_GO_PAY; the outcome therefore arrives later as an activity result, not in this
	    // listener.
	    Task<PurchaseIntentResult> task = Iap.getIapClient(mActivity).createPurchaseIntentWithPrice(getBuyIntentWithPriceReq);
	    task.addOnSuccessListener(new OnSuccessListener<PurchaseIntentResult>() {
	        @Override
	        public void onSuccess(PurchaseIntentResult result) {
	            DouzhiUtils.DebugLog("GetBuyIntentResult result"+result);
	            if (result == null) {
	                return;
	            }
	            
	            Status status = result.getStatus();
	            DouzhiUtils.DebugLog("getBuyIntentWithPrice==="+status.getStatusCode()+status.getStatusMessage()+status.getErrorString());
	            try{
	            	status.startResolutionForResult(mActivity, ThirdConfigs.REQ_CODE_GO_PAY);
	            }catch (IntentSender.SendIntentException e){
	            	e.printStackTrace();
	            }
	        }
	    }).addOnFailureListener(new OnFailureListener() {
	        @Override
	        public void onFailure(Exception e) {
	            if (e instanceof IapApiException) {
	                Status status = ((IapApiException)e).getStatus();
	                DouzhiUtils.DebugLog("status.getStatusCode() =="+status.getStatusCode());
	                // Failures logged as item already owned, and code -1, switch to recovering an
	                // existing purchase through checkHWSdkPayBD. The unaccepted payment agreement
	                // case shows its resolution page under REQ_CODE_NOT_LOGIN, and any other code
	                // is only logged.
	                if (status.getStatusCode() == 60050) {
	            		DouzhiUtils.DebugLog("未登录");

	                	if (status.hasResolution()) {
 	            	       // start to show account login page
	            	       try {
	            	           status.startResolutionForResult(mActivity, ThirdConfigs.REQ_CODE_NOT_LOGIN);
	            	       } catch (IntentSender.SendIntentException exp) {
	            	       }
	            	   }

					} else if (status.getStatusCode() == 60051){
						DouzhiUtils.DebugLog("已拥有该商品");
						checkHWSdkPayBD(mActivity);
					} else if (status.getStatusCode() == -1){
						DouzhiUtils.DebugLog("购买请求返回-1");
						checkHWSdkPayBD(mActivity);
					} else if (status.getStatusCode() == 60055){
						DouzhiUtils.DebugLog("用户未同意支付协议");
				           try {
				               status.startResolutionForResult(mActivity, ThirdConfigs.REQ_CODE_NOT_LOGIN);
				           } catch (IntentSender.SendIntentException exp) {
				           }
					}else{
	            		DouzhiUtils.DebugLog("getBuyIntentWithPrice错误码："+status.getStatusCode());
					}
	            }
	        }
	    });
	}
	
	 /**
	  * Handles the payment page result; request codes other than REQ_CODE_GO_PAY only reach the
	  * closing log line. Only return code 0 continues: the token, order id and product id are sent
	  * to PAY_CALLBACK_HTTP, and the purchase is consumed only if the server's JSON reply has
	  * result 0.
	  */
	 protected void onSdkPayActivityResult(int requestCode, int resultCode,Intent data) {

    	if(requestCode == ThirdConfigs.REQ_CODE_GO_PAY){
    		
			PurchaseResultInfo purchaseResultInfo = Iap.getIapClient(mActivity).parsePurchaseResultInfoFromIntent(data);
    		  DouzhiUtils.DebugLog("支付结果: " + purchaseResultInfo.getReturnCode());
    		  if (purchaseResultInfo.getReturnCode() == 0){
    			  String inAppPurchaseData = purchaseResultInfo.getInAppPurchaseData();
    			  try {
    				  // The purchase data is a JSON string; a missing purchaseToken, orderId or
    				  // productId throws JSONException, which is printed and stops before the
    				  // server call.
    				  JSONObject obj= new JSONObject(inAppPurchaseData);
					mPurchaseToken = obj.getString("purchaseToken");
					mOrderId = obj.getString("orderId");
					requestId = obj.getString("productId");
					
					
					DouzhiUtils.DebugLog("onSdkPayActivityResult purchaseToken received");
					DouzhiUtils.DebugLog("onSdkPayActivityResult developerPayload = "+developerPayload);
		    		DouzhiUtils.DebugLog("onSdkPayActivityResult requestId = "+requestId);
		    		DouzhiUtils.DebugLog("onSdkPayActivityResult orderId = "+mOrderId);
		    		DouzhiUtils.DebugLog("onSdkPayActivityResult version = "+Helper.getInstance().getResVersion());

	                Map<String, String> param = new HashMap<String, String>();
	                param.put("purchaseToken", mPurchaseToken);
	                param.put("productId", requestId);
	                // feeType is "0" on this path and "1" in reqPayHttp, which reports purchases
	                // recovered from the owned list, so the server request tells the two paths
	                // apart.
	                param.put("feeType", "0");

					// The version here comes from getResVersion, while reqPayHttp sends
					// Helper.getProjectVer().
					param.put("version", Helper.getInstance().getResVersion());
	                
	                ThirdUserInfoTask.newInstance().doRequest(mActivity, ThirdConfigs.PAY_CALLBACK_HTTP, param, new ThirdUserInfoListener() {
						
						@Override
						public void onRspString(String rspInfo) {
							try {
				                  // The reply is read twice: the text between the first '=' and
				                  // the first '&' is extracted for logging, while the decision
				                  // uses the whole reply parsed as JSON.
				                  String result = getCharFrontString(rspInfo, '=', '&');
				                  result = URLDecoder.decode(result, "UTF-8");
				                  DouzhiUtils.DebugLog("onSdkPayActivityResult ok rspInfo = "+rspInfo);
				                  DouzhiUtils.DebugLog("onSdkPayActivityResult ok result = "+result);
				                  
				                  JSONObject rspJson = new JSONObject(rspInfo);
				                  
				                  // A reply that is not JSON, or lacks an integer "result", throws
				                  // and is only printed, so nothing is consumed; any non-zero
				                  // result also leaves the purchase unconsumed.
				                  int resultCode = rspJson.getInt("result");
				                  if(resultCode==0){
				   					DouzhiUtils.DebugLog("onSdkPayActivityResult ok result:"+resultCode);
				                	hwConsumePurchase(mPurchaseToken, mOrderId);
				                  }
							} catch (Exception e) {
					            e.printStackTrace();
					         }
						}
					});
				} catch (JSONException e) {
					e.printStackTrace();
				}
    			  
    		  }	
    	}
		
    	
        DouzhiUtils.DebugLog("onSdkPayActivityResult");
    }

	 /**
	  * Returns the text between the first leftChar and the first rightChar, each searched from the
	  * start of the string. For "result=0&msg=ok", left is 7 (just past '=') and right is 8,
	  * giving "0".
	  */
	 private String getCharFrontString(String str, char leftChar, char rightChar) {
		 
		 int left = 0;
		 int right = 0;
		  
		 for (int i = 0; i < str.length(); i++) {   //获得左分隔符之后的位置
			 if (str.charAt(i) == leftChar) {
				 left = ++i;
				 break;
		     }
		 }
		  
		  for (int i = 0; i < str.length(); i++) {   //获得右分隔符的位置
			  if (str.charAt(i) == rightChar) {
			    right = i;
			    break;
		    }
	     }
	     return str.substring(left,right);
	 }
	 
    /**
     * Queries owned purchases and handles only the first entry. Its token, product id and order id
     * go to reqPayHttp; a null or empty list, or a JSON error, ends the recovery silently.
     */
    private void getPurchases() {
        OwnedPurchasesReq ownedPurchasesReq = new OwnedPurchasesReq();
        
        ownedPurchasesReq.setPriceType(0);
        Task<OwnedPurchasesResult> task = Iap.getIapClient(mActivity).obtainOwnedPurchases(ownedPurchasesReq);
        task.addOnSuccessListener(new OnSuccessListener<OwnedPurchasesResult>() {
            @Override
            public void onSuccess(OwnedPurchasesResult result) {
                // 查询消耗型商品已购信息成功
            	 if (result != null && result.getInAppPurchaseDataList() != null && result.getInAppPurchaseDataList().size() > 0) {
                     String inAppPurchaseData = result.getInAppPurchaseDataList().get(0);

                     String inAppPurchaseDataSignature = result.getInAppSignature().get(0);
                     
                      try {

						JSONObject obj= new JSONObject(inAppPurchaseData);
						String purchaseToken = obj.getString("purchaseToken");
						String productId = obj.getString("productId");
						String orderId = obj.getString("orderId");
						
						InAppPurchaseData inAppPurchaseDataBean = new InAppPurchaseData(inAppPurchaseData);
						inAppPurchaseDataBean.getPurchaseState();
						
						reqPayHttp(purchaseToken,productId,orderId);
					} catch (JSONException e) {
					}

                 }
            	 
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                if (e instanceof IapApiException) {
                    IapApiException apiException = (IapApiException)e;
                    Status status = apiException.getStatus();
                    int returnCode = apiException.getStatusCode();
                }
            }
        });
    }
    

    
    /**
     * Verifies an owned purchase with the server using feeType "1" and consumes it when the
     * reply's result is 0. The token and order id are copied into the fields before the request
     * because the response callback consumes mPurchaseToken, not the parameter.
     */
    public void reqPayHttp(String purchaseToken,String productId,String orderId){
    	
    	
		Map<String, String> param = new HashMap<String, String>();
        param.put("purchaseToken", purchaseToken);
        param.put("productId", productId);
        param.put("feeType", "1");

		Helper.getInstance();
		param.put("version", Helper.getProjectVer());

        mPurchaseToken= purchaseToken;
        mOrderId = orderId;
    	
		ThirdUserInfoTask.newInstance().doRequest(mActivity, ThirdConfigs.PAY_CALLBACK_HTTP, param, new ThirdUserInfoListener() {
			
			@Override
			public void onRspString(String rspInfo) {
				try {
	                  String result = getCharFrontString(rspInfo, '=', '&');
	                  result = URLDecoder.decode(result, "UTF-8");
	                  DouzhiUtils.DebugLog("onSdkPayActivityResult ok rspInfo = "+rspInfo);
	                  DouzhiUtils.DebugLog("onSdkPayActivityResult ok result = "+result);
	                  
	                  JSONObject rspJson = new JSONObject(rspInfo);
	                  
	                  int resultCode = rspJson.getInt("result");
	                  if(resultCode==0){
	   					DouzhiUtils.DebugLog("onSdkPayActivityResult ok result:"+resultCode);
	                	hwConsumePurchase(mPurchaseToken, mOrderId);
	                  }
				} catch (Exception e) {
		            e.printStackTrace();
		         }
			}
		});
    }

	/**
	 * Entry point for recovering owned purchases; it refreshes mActivity so getPurchases and the
	 * later consume call use this activity.
	 */
	public void checkHWSdkPayBD(AppActivity activity) {

		mActivity = activity;

		getPurchases();

	}
	
	
	private void getPurchaseInfo(long pageNo) {
		PurchaseInfoRequest req = new PurchaseInfoRequest();
		req.setMerchantId("YOUR_MERCHANT_ID");
	    req.setAppId("YOUR_APP_ID");
	    req.setPriceType("3");
	    req.setPageNo(pageNo);
	    req.setTs(System.currentTimeMillis());
	}
	 // 消耗已购商品
    public void hwConsumePurchase(String purchaseToken, String orderId) {
    	
    	DouzhiUtils.DebugLog("hwConsumePurchase");
    	
        // Consuming by purchase token releases the owned consumable so it can be bought again.
        ConsumeOwnedPurchaseReq consumePurchaseReq = new ConsumeOwnedPurchaseReq();
        consumePurchaseReq.setPurchaseToken(purchaseToken);
        // Both outcomes are only logged; nothing is reported to Lua from here.
        Task<ConsumeOwnedPurchaseResult> task = Iap.getIapClient(mActivity).consumeOwnedPurchase(consumePurchaseReq);
        task.addOnSuccessListener(new OnSuccessListener<ConsumeOwnedPurchaseResult>() {
            @Override
            public void onSuccess(ConsumeOwnedPurchaseResult result) {
            	DouzhiUtils.DebugLog("hwConsumePurchase onSuccess:"+result.getReturnCode());

            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                if (e instanceof IapApiException) {
                    IapApiException apiException = (IapApiException)e;
                    Status status = apiException.getStatus();
                    int returnCode = apiException.getStatusCode();
                }
                DouzhiUtils.DebugLog("hwConsumePurchase Failure:");
            }
        });
    }

    /**
     * Returns a random integer from 0 to 9999 as a decimal string without padding, for example
     * "42".
     */
    private String getRandNum() {
        Random random = new Random();
        long result = random.nextInt(10000);
        return result + "";
    }
	
    /**
     * Display amounts indexed by getPayName, which appends the 万金币 unit to each.
     */
    int[] priceNameList = new int[]{6,7,10,15,30,45,60,90,150,250,300,650,10000,18000};
    
    
    /**
     * Maps a pay amount to a coin label by position in priceNameList. For example, 10 selects
     * index 4 and gives "30万金币"; amounts not listed fall back to "6万金币".
     */
    private String getPayName(int payId) {
    	String payMsg = "";
    	switch (payId) {
		case 1:
			payMsg = priceNameList[0]+"万金币" ;
			break;
		case 2:
			payMsg = priceNameList[1]+"万金币" ;
			break;
		case 4:
			payMsg = priceNameList[2]+"万金币" ;
			break;
		case 6:
			payMsg = priceNameList[3]+"万金币" ;
			break;
		case 10:
			payMsg = priceNameList[4]+"万金币" ;
			break;	
		case 15:
			payMsg = priceNameList[5]+"万金币" ;
			break;
		case 20:
			payMsg = priceNameList[6]+"万金币" ;
			break;
		case 30:
			payMsg = priceNameList[7]+"万金币" ;
			break;
		case 50:
			payMsg = priceNameList[8]+"万金币" ;
			break;	
		case 80:
			payMsg = priceNameList[9]+"万金币" ;
			break;
		case 100:
			payMsg = priceNameList[10]+"万金币" ;
			break;
		case 200:
			payMsg = priceNameList[11]+"万金币" ;
			break;
		case 300:
			payMsg = priceNameList[12]+"万金币" ;
			break;
		case 500:
			payMsg = priceNameList[13]+"万金币" ;
			break;
		default:
			payMsg = "6万金币" ;
			break;
		}
    	return payMsg;
    }
    
    


	/**
	 * Posts to the GL thread, where the Lua bridge is called. The JSON sent is {"status": code},
	 * or "fail" when code is null.
	 */
	public void callbackLua( final  String code ){

		mActivity.runOnGLThread(new Runnable() {
			@Override
			public void run() {

				// The handler runs at most once per registration. After the call it is released
				// and mHandlerId is set to -1, so later calls do nothing until a new id is stored.
				if (mHandlerId > 0) {
					String inputData = "";
					try {
						JSONObject retJson = new JSONObject();
						if(code!=null){
							retJson.put("status", code);
						}else{
							retJson.put("status", "fail");
						}

						inputData = retJson.toString();
					} catch (JSONException e) {
						e.printStackTrace();
					}
					Cocos2dxLuaJavaBridge.callLuaFunctionWithString(mHandlerId, inputData);
					Cocos2dxLuaJavaBridge.releaseLuaFunction(mHandlerId);
					mHandlerId = -1;
				}
			}
		});


	}
	
}
