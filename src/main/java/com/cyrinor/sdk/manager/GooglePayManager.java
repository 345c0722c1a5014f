/*
 * Runs in-app purchases through IabHelper and keeps a list of purchase records that are waiting
 * for a report result. init must be called first: it loads the stored records and queues a report
 * for each, sets up the helper only when Play Services is available, and registers for task
 * results and activity lifecycle events through ListenerManager. A finished purchase is recorded
 * and consumed. A report result of 200 removes its record, and onPause writes the remaining list
 * back to shared preferences so that pending records survive a restart.
 */
package com.cyrinor.sdk.manager;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.cyrinor.sdk.CyriNorSDK;
import com.cyrinor.sdk.dialog.ProgressDialog;
import com.cyrinor.sdk.listener.ActivityLifeListener;
import com.cyrinor.sdk.listener.ListenerManager;
import com.cyrinor.sdk.model.GoogleConsumerModel;
import com.cyrinor.sdk.util.ResourceUtil;
import com.cyrinor.sdk.util.XiYouSharedPUtils;
import com.cyrinor.sdk.util.googlepaylib.googlepay.IabHelper;
import com.cyrinor.sdk.util.googlepaylib.googlepay.IabResult;
import com.cyrinor.sdk.util.googlepaylib.googlepay.Inventory;
import com.cyrinor.sdk.util.googlepaylib.googlepay.Purchase;
import com.cyrinor.sdk.util.task.Task;
import com.cyrinor.sdk.util.task.TaskListener;
import com.cyrinor.sdk.util.task.TaskManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GooglePayManager extends BasePayManager implements TaskListener<GoogleConsumerModel>, ActivityLifeListener {

    /**
     * Stays null when Play Services is unavailable; pay and onActivityResult check for this, while
     * consume assumes the helper is set.
     */
    private IabHelper mHelper;
    private static GooglePayManager googlePayManager;
    /**
     * Records not yet confirmed by a task result: filled from storage and from new purchases,
     * pruned in taskReslut, saved in onPause.
     */
    private ArrayList<GoogleConsumerModel> payInfo = new ArrayList<>();

    public static GooglePayManager getInstance() {
        if (googlePayManager == null) {
            googlePayManager = new GooglePayManager();
        }
        return googlePayManager;
    }

    /**
     * 初始化google play service
     */
    @Override
    public void init(Activity mActvity) {
        this.mActvity = mActvity;
        // Must run after mActvity is assigned, because preferences are read through it.
        loadLocalPayInfo();
        if (checkPlayServices())
            initHelper();
        progressDialog = ProgressDialog.createDialog(mActvity);
        progressDialog.setCancelable(false);
        ListenerManager.getInstance().addListener(TaskListener.class, this);
        ListenerManager.getInstance().addListener(ActivityLifeListener.class, this);
    }

    public void initHelper() {
        mHelper = new IabHelper(mActvity, CyriNorSDK.getInstance().getSdkParams().getGooglePublicKey());
        mHelper.enableDebugLogging(false);
        // Setup is asynchronous; only when it succeeds does queryproduct run and consume every
        // purchase the inventory still lists.
        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            @Override
            public void onIabSetupFinished(IabResult result) {
                if (result.isSuccess()) {
                    queryproduct();
                }
            }
        });
    }

    public boolean checkPlayServices() {
        int resultCode = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(mActvity);
        // Any status other than SUCCESS is treated as having no payment environment, and the
        // helper is not created.
        if (resultCode != ConnectionResult.SUCCESS) {

            System.out.println("无支付环境");
            return false;
        }
        return true;
    }

    public void requestInstallGooglePay() {
        Uri uri = Uri.parse("market://details?id=com.android.vending");
        Intent it = new Intent(Intent.ACTION_VIEW, uri);
        mActvity.startActivity(it);
    }

    private void queryproduct() {
        mHelper.queryInventoryAsync(new IabHelper.QueryInventoryFinishedListener() {
            @Override
            public void onQueryInventoryFinished(IabResult result, Inventory inv) {
                if (result.isSuccess()) {
                    List<Purchase> purchases = inv.getAllPurchases();
                    consume(purchases);
                }
            }
        });
    }

    @Override
    public void pay(final Map<String, String> payParams, final Map<String, Object> resultParams) {
        // Without a helper the payment fails at once: a localized message is shown, the pay
        // listener gets onFial and the dialog is dismissed.
        if (mHelper == null) {
            String msg = ResourceUtil.getStringValue(mActvity, "xyo_goole_not_support");
            Toast.makeText(mActvity, msg, Toast.LENGTH_SHORT).show();
            CyriNorSDK.getInstance().getPayListener().onFial();
            progressDialog.dismiss();

        } else {
            // Product id and order id come from payParams under fixed keys. The order id is passed
            // as the developer payload, which creatGooleConsumer later stores as orderid.
            mHelper.launchPurchaseFlow(mActvity, payParams.get("xiyou_pay_params_product_id").toString(), 1001, new IabHelper.OnIabPurchaseFinishedListener() {
                @Override
                public void onIabPurchaseFinished(IabResult result, Purchase info) {
                    final ArrayList<Purchase> purchases = new ArrayList<Purchase>();
                    // Only a successful result with purchase state 0 is recorded (added to payInfo
                    // and queued for reporting) before it is consumed. The caller then gets
                    // onSucess with resultParams unchanged.
                    if (result.isSuccess() && info.getPurchaseState() == 0) {
                        addGoogleConsumer(info);
                        purchases.add(info);
                        consume(purchases);
                        CyriNorSDK.getInstance().getPayListener().onSucess(resultParams);
                    } else {
                        // For response code 7 the purchase is still consumed, but it is not
                        // recorded, and the caller is told the payment failed.
                        if (result.getResponse() == 7) {
                            purchases.add(info);
                            consume(purchases);
                        }
                        CyriNorSDK.getInstance().getPayListener().onFial();
                    }
                    progressDialog.dismiss();
                }
            }, payParams.get("xiyou_pay_params_orderId").toString());
        }
    }

    public void consume(List<Purchase> purchases) {
        // Per-purchase consume results are ignored, so nothing here retries a consume that failed.
        mHelper.consumeAsync(purchases, new IabHelper.OnConsumeMultiFinishedListener() {

            @Override
            public void onConsumeMultiFinished(List<Purchase> purchases, List<IabResult> results) {
            }
        });
    }

    public void addGoogleConsumer(Purchase purchase) {
        // Each record is kept in payInfo and also handed to TaskManager; its outcome is expected
        // back through taskReslut.
        GoogleConsumerModel googleConsumerModel = GoogleConsumerModel.creatGooleConsumer(purchase);
        payInfo.add(googleConsumerModel);
        TaskManager.getInstance().addGooglePayReport(googleConsumerModel);
    }

    public void loadLocalPayInfo() {
        // A missing key defaults to "[]", so the first run yields an empty list. Each stored
        // record is queued for reporting again.
        String localPayInfoStr = XiYouSharedPUtils.getString(mActvity, "xiyou_key_google_pay_info", "[]");
        List<GoogleConsumerModel> localPayInfo = JSON.parseArray(localPayInfoStr, GoogleConsumerModel.class);
        payInfo.addAll(localPayInfo);
        for (GoogleConsumerModel googleConsumerModel : localPayInfo) {
            TaskManager.getInstance().addGooglePayReport(googleConsumerModel);
        }
    }

    public void savePayInfo() {
        // The whole list is rewritten as a JSON array under the same key that loadLocalPayInfo
        // reads.
        String payInfoStr = JSON.toJSONString(payInfo);
        XiYouSharedPUtils.putString(mActvity, "xiyou_key_google_pay_info", payInfoStr);
    }

    @Override
    public void taskReslut(int reslut, Task<GoogleConsumerModel> task) {

        // Only result 200 drops a record. GoogleConsumerModel does not override equals, so removal
        // needs the very object returned by getTag; any other result leaves the record for the
        // next save and reload.
        if (reslut == 200) {
            payInfo.remove(task.getTag());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Activity results reach this method through ListenerManager.onActivityLife and are passed
        // on to the helper whenever it exists.
        if (mHelper != null) {
            mHelper.handleActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onPause() {
        // Saving on every pause keeps the stored list in step with payInfo.
        savePayInfo();
    }

    @Override
    public void onResum() {
    }

    @Override
    public void onDestroy() {
    }
}
