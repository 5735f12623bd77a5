/*
 * Handles the end of an in-app purchase flow for a PurchaseManager. Each path ends in one of three
 * ways: a notifyPurchaseResult callback, a savePurchaseRecord call when server-side purchase
 * handling is on, or a consumeAsync request for SKUs not yet in seenSkus. Product details come
 * from the manager's productDetails map, read under listLock, and supply the endpoint and version
 * passed to callbacks and analytics. After a successful non-server purchase, the listener sends
 * the event to each enabled analytics sink and bumps a counter through AdManager.
 * requestInProgress is cleared on entry, whatever the outcome.
 */
package com.calvonia.adplugin;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.bigpanda.bbball.StringDecoder;
import com.gameanalytics.sdk.GameAnalytics;
import com.utils.IabHelper;
import com.utils.IabResult;
import com.utils.Inventory;
import com.utils.Purchase;

import org.json.JSONException;
import org.json.JSONObject;

class PurchaseResultListener implements IabHelper.OnIabPurchaseFinishedListener {

	final PurchaseManager manager;

	PurchaseResultListener(PurchaseManager manager){this.manager = manager;}

	@Override
	public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
		
		// This is cleared before any branch runs, so even the early exits below leave no request
		// marked as in progress.
		manager.requestInProgress = false;
		// Without a billingClient the Purchase argument is ignored, and the failure is reported
		// against lastSku with decoded constant strings in place of purchase data.
		if (manager.billingClient == null) {
            manager.notifyPurchaseResult(manager.lastSku, false, StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), false);
        } 
		else {
            if (result.isFailure()) {
                // The response code and message are logged for every failure before the code
                // decides which branch runs.
                Log.e(StringDecoder.decode(""), StringDecoder.decode("") + result.getResponse() + StringDecoder.decode("") + result.getMessage());
                // Response code 7 is the only failure handled as a success. The purchase is saved,
                // or reported with success true and the last notifyPurchaseResult flag true; every
                // other call in this listener passes false there.
                if (result.getResponse() == 7) {
                    if (purchase != null) {
                    	// productDetails is read under listLock, and the lock is held only for the
                    	// lookup, so notifyPurchaseResult and savePurchaseRecord run without it.
                    	manager.listLock.lock();
                        AdSettings product = manager.productDetails.get(purchase.getSku());
                        manager.listLock.unlock();
                        if (product != null) {
                            // With server handling on, savePurchaseRecord replaces the callback.
                            // restoreReason is 2 when the item type matches the decoded type name
                            // (case-insensitively) and 1 otherwise. The third argument is 1 here
                            // and 0 on the success path below.
                            if (manager.isServerPurchaseEnabled()) {
                                int restoreReason = purchase.getItemType().equalsIgnoreCase(StringDecoder.decode("")) ? 2 : 1;
                                manager.savePurchaseRecord(purchase, restoreReason, 1);
                            } else {
                            	manager.notifyPurchaseResult(purchase.getSku(), true, product.endpoint, purchase.getOriginalJson(), purchase.getSignature(), true);
                            }
                        } else if (manager.isServerPurchaseEnabled()) {
                            int restoreReason = purchase.getItemType().equalsIgnoreCase(StringDecoder.decode("")) ? 2 : 1;
                            manager.savePurchaseRecord(purchase, restoreReason, 1);
                        } else {
                        	manager.notifyPurchaseResult(purchase.getSku(), true, StringDecoder.decode(""), purchase.getOriginalJson(), purchase.getSignature(), true);
                        }

                        // logFirstOpenEvent runs for a matching item type whichever of the save or
                        // notify branches above ran.
                        if (purchase.getItemType().equalsIgnoreCase(StringDecoder.decode(""))) {
                        	manager.logFirstOpenEvent();
                        }
                    } else {
                    	// With no Purchase object, the SKU is taken from lastSku, and it is still
                    	// reported as a success.
                    	manager.notifyPurchaseResult(manager.lastSku, true, StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), true);
                    }
                } else if (purchase != null) {
                	manager.listLock.lock();
                    AdSettings product = manager.productDetails.get(purchase.getSku());
                    manager.listLock.unlock();
                    if (product != null) {
                    	manager.notifyPurchaseResult(purchase.getSku(), false, product.endpoint, purchase.getOriginalJson(), purchase.getSignature(), false);
                    } else {
                    	manager.notifyPurchaseResult(purchase.getSku(), false, StringDecoder.decode(""), purchase.getOriginalJson(), purchase.getSignature(), false);
                    }
                } else {
                	manager.notifyPurchaseResult(manager.lastSku, false, StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), false);
                }
            } 
            
            else {
                if (purchase != null) {
                	// A successful result still has to pass matchesPayload before anything is
                	// saved, consumed or reported as a success; a mismatch drops to the failure
                	// callback further down.
                	if(manager.matchesPayload(purchase)) {
                		// SKUs already in seenSkus are cached, then saved or reported here. Any
                		// other SKU skips all reporting and goes to consumeAsync in the else
                		// branch.
                		if (manager.seenSkus.containsKey(purchase.getSku())) {
                			Inventory inventory = manager.paymentHelper;
                			// cachePurchase runs before the product lookup and whether or not
                			// server handling is on, so the purchase is cached even when the SKU
                			// has no product details.
                			manager.cachePurchase(purchase);
                			manager.listLock.lock();
                			AdSettings product = manager.productDetails.get(purchase.getSku());
                			manager.listLock.unlock();
                			if (product != null) {
                				// Server handling takes precedence: when it is on, only
                				// savePurchaseRecord runs and none of the analytics below fire.
                				if(manager.isServerPurchaseEnabled()) {
                					int restoreReason = purchase.getItemType().equalsIgnoreCase(StringDecoder.decode("")) ? 2 : 1;
                					manager.savePurchaseRecord(purchase, restoreReason, 0);
                				} 
                				else {
                					manager.notifyPurchaseResult(purchase.getSku(), true, product.endpoint, purchase.getOriginalJson(), purchase.getSignature(), false);
                					// Analytics are considered only when getIsUseT or getIsUseGA
                					// is true; otherwise only the callback above runs. Inside,
                					// each sink is still gated by its own flag, so for example
                					// Firebase fires if getIsUseFiA is set, even when getIsUseGA
                					// is false.
                					if (AdPlugIn.getIsUseT() || AdPlugIn.getIsUseGA()) {
                                    	// For item types that match the decoded type name, the
                                    	// purchase token is written to a private SharedPreferences
                                    	// file once reporting is done. Other item types take the
                                    	// final else branch and never touch that file.
                                    	if (purchase.getItemType().equalsIgnoreCase(StringDecoder.decode(""))) {
                                    		SharedPreferences prefs = manager.activity.getSharedPreferences(StringDecoder.decode(""), Context.MODE_PRIVATE);
                                    		// For SKUs ending in the decoded suffix, the analytics
                                    		// fire only if the preferences file already holds at
                                    		// least one entry, under any key. Traced on an empty
                                    		// file: the first such purchase reports nothing but
                                    		// its token is stored, so the next such purchase is
                                    		// reported.
                                    		if(purchase.getSku().endsWith(StringDecoder.decode(""))){
                                    			if (!prefs.getAll().isEmpty()){
	                                    			if(AdPlugIn.getIsUseT() && AdPlugIn.getIsTIS()) {
	                                        			// The amount here is product.version divided by
	                                        			// 1000, so 1990 becomes 1.99, and the quantity
	                                        			// argument is the literal 1.
	                                        			AdPlugIn.galdeliaPurchaseEvent(purchase.getSku(), product.endpoint, 1, Double.valueOf(product.version) / 1000.0, purchase.getOriginalJson(), purchase.getSignature());
	                                        		}
	                                        		
	                                        		if (AdPlugIn.getIsUseGA()) {
	                                        			// Unlike the call above, GameAnalytics receives
	                                        			// product.version undivided, with product.endpoint
	                                        			// as its first argument.
	                                        			GameAnalytics.addBusinessEventWithCurrency(product.endpoint, product.version, "", purchase.getSku(), "", purchase.getOriginalJson(), StringDecoder.decode(""), purchase.getSignature());
	                                                }

	                                                String event = StringDecoder.decode("");
	                                                // The event name is a decoded prefix plus the part
	                                                // of the SKU after the last occurrence of a decoded
	                                                // separator, or the whole SKU if that separator is
	                                                // absent. For a SKU shaped a<sep>b<sep>c, the part
	                                                // appended is c.
	                                                event += -1 != purchase.getSku().lastIndexOf(StringDecoder.decode("")) ? purchase.getSku().substring(purchase.getSku().lastIndexOf(StringDecoder.decode("")) + 1) : purchase.getSku();

	                                                if (AdManager.getInstance().isGaldeliaEnabled()) {
	                                                	AdPlugIn.galdeliaEvent(event);
	                                                }

	                                                // incrementAdShowCount runs once each time this
	                                                // block is reached, even when no sink below is
	                                                // enabled. Its return value is the count sent as a
	                                                // user property to Firebase, TGA and Facebook.
	                                                int num_iap_earning = AdManager.getInstance().incrementAdShowCount();

	                                                // Firebase and TGA get the event name with a further
	                                                // decoded prefix; galdeliaEvent and Facebook get it
	                                                // bare.
	                                                if (AdPlugIn.getIsUseFiA()) {
	                                                	AdPlugIn.firebaseEvent(StringDecoder.decode("") + event);
	                                                	AdPlugIn.firebaseSetUserProperty(StringDecoder.decode(""), String.valueOf(num_iap_earning));
	                                                }

	                                                if (AdPlugIn.getIsUseTG()) {
	                                                	AdPlugIn.TGAAdEvent(StringDecoder.decode("") + event);
	                                                	JSONObject json = new JSONObject();
	                                                	try {
	                                                		// If put throws a JSONException, it is printed and
	                                                		// the TGA user properties are not set; the TGA event
	                                                		// above has already been sent, and the Facebook
	                                                		// block still runs.
	                                                		json.put(StringDecoder.decode(""), num_iap_earning);
	                                                		AdPlugIn.setTGARoiAdUserProperties(json);
	                                                	} catch (JSONException e) {
	                                                		e.printStackTrace();
	                                                	}
	                                                }

	                                                if (AdPlugIn.getIsUseF()) {
	                                                    AdPlugIn.facebookLogEvent(event);
	                                                    Bundle params = new Bundle();
	                                                    params.putInt(StringDecoder.decode(""), num_iap_earning);
	                                                    AdPlugIn.setFacebookUserProperties(params);
	                                                }
                                    			}
                                    		} else {
                                    			// SKUs of this item type without the suffix run the
                                    			// same reporting sequence, but with no preferences
                                    			// check.
                                    			if(AdPlugIn.getIsUseT() && AdPlugIn.getIsTIS()) {
                                        			AdPlugIn.galdeliaPurchaseEvent(purchase.getSku(), product.endpoint, 1, Double.valueOf(product.version) / 1000.0, purchase.getOriginalJson(), purchase.getSignature());
                                        		}
                                        		
                                        		if (AdPlugIn.getIsUseGA()) {
                                        			GameAnalytics.addBusinessEventWithCurrency(product.endpoint, product.version, "", purchase.getSku(), "", purchase.getOriginalJson(), StringDecoder.decode(""), purchase.getSignature());
                                                }

                                                String event = StringDecoder.decode("");
                                                event += -1 != purchase.getSku().lastIndexOf(StringDecoder.decode("")) ? purchase.getSku().substring(purchase.getSku().lastIndexOf(StringDecoder.decode("")) + 1) : purchase.getSku();

                                                if (AdManager.getInstance().isGaldeliaEnabled()) {
                                                	AdPlugIn.galdeliaEvent(event);
                                                }

                                                int num_iap_earning = AdManager.getInstance().incrementAdShowCount();

                                                if (AdPlugIn.getIsUseFiA()) {
                                                	AdPlugIn.firebaseEvent(StringDecoder.decode("") + event);
                                                	AdPlugIn.firebaseSetUserProperty(StringDecoder.decode(""), String.valueOf(num_iap_earning));
                                                }

                                                if (AdPlugIn.getIsUseTG()) {
                                                	AdPlugIn.TGAAdEvent(StringDecoder.decode("") + event);
                                                	JSONObject json = new JSONObject();
                                                	try {
                                                		json.put(StringDecoder.decode(""), num_iap_earning);
                                                		AdPlugIn.setTGARoiAdUserProperties(json);
                                                	} catch (JSONException e) {
                                                		e.printStackTrace();
                                                	}
                                                }

                                                if (AdPlugIn.getIsUseF()) {
                                                    AdPlugIn.facebookLogEvent(event);
                                                    Bundle params = new Bundle();
                                                    params.putInt(StringDecoder.decode(""), num_iap_earning);
                                                    AdPlugIn.setFacebookUserProperties(params);
                                                }
                                    		}
                                    		// Remember this purchase token as already reported
                                    		SharedPreferences.Editor editor = prefs.edit();
                                    		// The token key is written with value 1 on both paths
                                    		// of this item-type branch, including the suffix case
                                    		// where the empty-file check skipped reporting. apply
                                    		// writes to disk asynchronously.
                                    		editor.putInt(purchase.getToken(), 1);
                                    		editor.apply();
                                    	} else {
                                    		// Item types that don't match are reported on every
                                    		// call through this path, with no preferences record
                                    		// read or written.
                                    		if(AdPlugIn.getIsUseT() && AdPlugIn.getIsTIS()) {
                                    			AdPlugIn.galdeliaPurchaseEvent(purchase.getSku(), product.endpoint, 1, Double.valueOf(product.version) / 1000.0, purchase.getOriginalJson(), purchase.getSignature());
                                    		}
                                    		
                                    		if (AdPlugIn.getIsUseGA()) {
                                    			GameAnalytics.addBusinessEventWithCurrency(product.endpoint, product.version, "", purchase.getSku(), "", purchase.getOriginalJson(), StringDecoder.decode(""), purchase.getSignature());
                                            }

                                            String event = StringDecoder.decode("");
                                            event += -1 != purchase.getSku().lastIndexOf(StringDecoder.decode("")) ? purchase.getSku().substring(purchase.getSku().lastIndexOf(StringDecoder.decode("")) + 1) : purchase.getSku();

                                            if (AdManager.getInstance().isGaldeliaEnabled()) {
                                            	AdPlugIn.galdeliaEvent(event);
                                            }

                                            // The counter is bumped here too, so every branch that
                                            // reaches reporting increments it exactly once.
                                            int num_iap_earning = AdManager.getInstance().incrementAdShowCount();

                                            if (AdPlugIn.getIsUseFiA()) {
                                            	if (!manager.seenSkus.containsKey(purchase.getSku())) {
                                            		AdPlugIn.firebaseEvent(StringDecoder.decode(""));
                                            	}
                                            	AdPlugIn.firebaseEvent(StringDecoder.decode("") + event);
                                            	AdPlugIn.firebaseSetUserProperty(StringDecoder.decode(""), String.valueOf(num_iap_earning));
                                            }

                                            if (AdPlugIn.getIsUseTG()) {
                                            	AdPlugIn.TGAAdEvent(StringDecoder.decode("") + event);
                                            	JSONObject json = new JSONObject();
                                            	try {
                                            		json.put(StringDecoder.decode(""), num_iap_earning);
                                            		AdPlugIn.setTGARoiAdUserProperties(json);
                                            	} catch (JSONException e) {
                                            		e.printStackTrace();
                                            	}
                                            }

                                            if (AdPlugIn.getIsUseF()) {
                                                AdPlugIn.facebookLogEvent(event);
                                                Bundle params = new Bundle();
                                                params.putInt(StringDecoder.decode(""), num_iap_earning);
                                                AdPlugIn.setFacebookUserProperties(params);
                                            }
                                    	}
                                	}
                				}
                			}
                			else if(manager.isServerPurchaseEnabled()) {
                				// With no product details and server handling on, the record is
                				// saved with the same restoreReason rule and 0 as the third
                				// argument.
                				int restoreReason = purchase.getItemType().equalsIgnoreCase(StringDecoder.decode("")) ? 2 : 1;
                				manager.savePurchaseRecord(purchase, restoreReason, 0);
                			}
                			else {
                				// Without server handling, an unknown product is still reported as
                				// a success with a decoded endpoint. galdelia gets an amount of
                				// 0.0 because no version is available, and GameAnalytics is
                				// skipped. Unlike the known-product path, the sinks here are not
                				// gated as a group by getIsUseT or getIsUseGA, and no preferences
                				// record is kept.
                				manager.notifyPurchaseResult(purchase.getSku(), true, StringDecoder.decode(""), purchase.getOriginalJson(), purchase.getSignature(), false);
                				if(AdPlugIn.getIsUseT() && AdPlugIn.getIsTIS()) {
                					AdPlugIn.galdeliaPurchaseEvent(purchase.getSku(), StringDecoder.decode(""), 1, 0.0, purchase.getOriginalJson(), purchase.getSignature());
                				}

                				String event = StringDecoder.decode("");
                				event += -1 != purchase.getSku().lastIndexOf(StringDecoder.decode("")) ? purchase.getSku().substring(purchase.getSku().lastIndexOf(StringDecoder.decode("")) + 1) : purchase.getSku();

                				if (AdManager.getInstance().isGaldeliaEnabled()) {
                					AdPlugIn.galdeliaEvent(event);
                				}

                				// As in the known-product path, the counter value returned here
                				// feeds every enabled sink's user property below.
                				int num_iap_earning = AdManager.getInstance().incrementAdShowCount();

                				if (AdPlugIn.getIsUseFiA()) {
                					if (!manager.seenSkus.containsKey(purchase.getSku())) {
                						AdPlugIn.firebaseEvent(StringDecoder.decode(""));
                					}
                					AdPlugIn.firebaseEvent(StringDecoder.decode("") + event);
                					AdPlugIn.firebaseSetUserProperty(StringDecoder.decode(""), String.valueOf(num_iap_earning));
                				}

                				if (AdPlugIn.getIsUseTG()) {
                					AdPlugIn.TGAAdEvent(StringDecoder.decode("") + event);
                					JSONObject json = new JSONObject();
                					try {
                						json.put(StringDecoder.decode(""), num_iap_earning);
                						AdPlugIn.setTGARoiAdUserProperties(json);
                					} catch (JSONException e) {
                						e.printStackTrace();
                					}
                				}

                				if (AdPlugIn.getIsUseF()) {
                					AdPlugIn.facebookLogEvent(event);
                					Bundle params = new Bundle();
                					params.putInt(StringDecoder.decode(""), num_iap_earning);
                					AdPlugIn.setFacebookUserProperties(params);
                				}
                			}
                			// This runs after whichever seen-SKU branch above ran, including the
                			// server-saved ones, but not for SKUs sent to consumeAsync.
                			if (purchase.getItemType().equalsIgnoreCase(StringDecoder.decode(""))) {
                				manager.logFirstOpenEvent();
                			}
                		}
                		else {
                			try {
                				// The result of consumption is left to manager.purchaseListener.
                				// Only an IabException thrown synchronously here leads to a
                				// failure callback, using product.endpoint when the SKU is known.
                				manager.billingClient.consumeAsync(purchase, manager.purchaseListener);
                			}
                			catch (IabHelper.IabException e) {
                				manager.listLock.lock();
                				AdSettings product = manager.productDetails.get(purchase.getSku());
                				manager.listLock.unlock();
                				if (product != null) {
                					manager.notifyPurchaseResult(purchase.getSku(), false, product.endpoint, purchase.getOriginalJson(), purchase.getSignature(), false);
                				} 
                				else {
                					manager.notifyPurchaseResult(purchase.getSku(), false, StringDecoder.decode(""), purchase.getOriginalJson(), purchase.getSignature(), false);
                				}
                			}
                		}
                	}
                	else {
                		// A payload mismatch is reported as a failure. The Purchase is non-null
                		// here, so its own SKU, JSON and signature are passed rather than lastSku.
                		manager.listLock.lock();
                		AdSettings product = manager.productDetails.get(purchase.getSku());
                		manager.listLock.unlock();
                		if (product != null) {
                			manager.notifyPurchaseResult(purchase.getSku(), false, product.endpoint, purchase.getOriginalJson(), purchase.getSignature(), false);
                		} 
                		else {
                			manager.notifyPurchaseResult(purchase.getSku(), false, StringDecoder.decode(""), purchase.getOriginalJson(), purchase.getSignature(), false);
                		}
                	}
                } 
                else {
                	// A successful result without a Purchase object is reported as a failure for
                	// lastSku.
                	manager.notifyPurchaseResult(manager.lastSku, false, StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), false);
                }
            }

        }
	}
	
}
