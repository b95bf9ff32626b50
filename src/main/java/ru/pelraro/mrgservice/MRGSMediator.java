/*
 * A lazily created singleton connects one Activity to the MRGS service and receives its callbacks.
 * init stores the activity, starts the service with this object, then makes it the billing
 * delegate and adds a metric, so init must run before onStart, onQuit or any billing call.
 * registerUser keeps a single locally registered user and authorizes it. trackPurchaseEvent turns
 * a string map into a receipt request and hands it to the transfer manager, while purchaseComplete
 * logs and closes each completed purchase. Most delegate callbacks are left empty.
 */
package ru.pelraro.mrgservice;

import android.app.Activity;
import android.util.Log;

import com.my.target.nativeads.banners.NativeAppwallBanner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import ru.pelraro.mrgservice.advertising.MRGSAdvert;

public class MRGSMediator implements MRGSServerData.MRGSServerDataDelegate,
		MRGSBillingDelegate,
		MRGSPushNotificationHandler.MRGSPushNotificationDelegate,
		MRGSPromoCodes.MRGSPromoCodesDelegate,
		MRGSAdvertising.LoadDelegate, 
		MRGSPushNotificationHandler.MRGSPushNotificationGroupDelegate,
		MRGSMyComSupportDialog.MyComListener,
		MRGSAdvert.LoadDelegate,
		MRGSAdvert.ShowDelegate
{

   /**
    * The one shared instance, created on the first instance() call and reused afterwards.
    */
   private static MRGSMediator _instance;
    /**
     * Set only by init; onStart and onQuit pass it to the service, so it is null if init has not
     * run.
     */
    private Activity _activity;

    public static MRGSMediator instance(){
        if(_instance == null){
            _instance = new MRGSMediator();
        }

        return _instance;
    }

    public void init(Activity thisActivity, String appId, String appKey){
        _activity = thisActivity;
        // The service is handed this object, whose type implements the server data, push, promo
        // code, advertising and support delegate interfaces.
        MRGService.service(_activity, this, appId, appKey);
        initService();
    }

    private void initService(){
        // Billing callbacks such as loadProductsDidFinished and purchaseComplete reach this object
        // only after this call.
        MRGSBilling.instance().setDelegate(this);
        MRGSMetrics.addMetric(362, 1, 0, 1);
    }

    public void registerUser(String userUID){
        MRGSUsers instance = MRGSUsers.instance();
        MRGSList userList = instance.getAllUsers();
        // Only the first stored user is checked. Example: stored "a" and a call with "b" removes
        // user 1 and registers "b"; a call with "a" registers nothing; an empty list registers the
        // new ID directly.
        if(userList.size() > 0){
            MRGSMap user = (MRGSMap) userList.get(0);
            // The stored map must hold a userId entry; its string form is compared with the
            // requested ID.
            String userID = user.objectForKey("userId").toString();
            MRGSLog.vp("userID = "+userID);
            if(!userID.equals(userUID)){
                instance.removeUser(1);
                instance.registerNewUser(userUID, 1);
            }
        }else{
            instance.registerNewUser(userUID, 1);
        }
        // Authorization runs in every branch, after any registration change.
        instance.authorizationUserWithId(userUID);
    }


    public void onStart(){
        // Uses the activity stored by init.
        MRGService.instance().onStart( _activity );

    }

    public void onQuit(){
        MRGService.instance().onStop( _activity );
    }




    /* Метрики */
    public void trackEvent(String strEventName){
    }


    /******************************************************************************************/
    public void sendPaymentInfo(String purchaseData, String signature) {
        // Forwards the raw purchase data and signature unchanged to Google billing.
        MRGSGoogleBilling.instance().sendPaymentInfo(purchaseData, signature);
    }


    // Метод для отправки события об успешной покупке
    /******************************************************************************************/
    public void trackPurchaseEvent(Map<String,String> params){

        MRGSRequest.BankCheckReceipt billing_params2Send = new MRGSRequest.BankCheckReceipt(true);

        // The receipt pairs the params entries dataSignature and purchaseData under the keys
        // signature and data, then is serialized to a JSON string.
        MRGSMap receiptMap = new MRGSMap()
                .addObject("signature", params.get("dataSignature"))
                .addObject("data", params.get("purchaseData"));

        // make receipt data in a string format
        String strReceiptPayload = MRGSJson.stringWithMap(receiptMap);

        // The price arrives as text, e.g. "0.99" becomes 0.99; a missing price throws
        // NullPointerException and non-numeric text throws NumberFormatException before anything
        // is queued.
        double dPrice = Double.parseDouble(params.get("price") );

        // The params entry code is passed alongside the price.
        billing_params2Send.setPrice(dPrice, params.get("code"));
        billing_params2Send.setTransactionReceipt(strReceiptPayload)
                .setTransactionId(params.get("transactionId"))
                .setBilling("google");
        billing_params2Send.setProductDescription(params.get("description"))
                .setProductTitle(params.get("title"))
                .setProductSku(params.get("sku"));
        billing_params2Send.setProductType(params.get("type"));
        billing_params2Send.setDeveloperPayload(params.get("developerPayload"));

        // build() is called here only to log the finished request.
        MRGSLog.vp("billing params2Send = " + billing_params2Send.build());
        // Hands the built request to the transfer manager's sending buffer.
        MRGSTransferManager.addToSendingBuffer(billing_params2Send);
    }

    /*  ИНАПЫ    */
    public void buyItem( String deviceItemId){
        MRGSBilling.instance().buyItem(deviceItemId);
    }




    //region |-------------------- Оповещения о получении операций --------------------|
    /**
     * Список товаров получен ?
     * @param billing - экземплр менеджера;
     * @param products - массив продуктов.
     */
    @Override
    public void loadProductsDidFinished(MRGSBilling billing, ArrayList<MRGSPurchaseItem> products) {
        // Only logs the number of products received.
        Log.d("############>>>>", "loadProductsDidFinished = "+products.size());
    }

    @Override
    public void purchaseFail(MRGSBilling billing, MRGSPurchaseItem purchase,
                             String item) {
        // Failed purchases get no handling here.
        return;
    }

    /**
     * Оповешение о покупке;
     * @param billing - экземпляр биллинга;
     * @param purchase - продукт;
     */
    @Override
    public void purchaseComplete(MRGSBilling billing, MRGSPurchaseItem purchase,
                                 String advert) {
        Log.d("###############>>>>> ", purchase.toJSON().toString());
        // Each completed purchase is logged as JSON and then closed through the billing instance
        // that reported it.
        billing.closePayment(purchase);
    }

    // endregion

    @Override
    public void receivedNotification(int id, String title, String msg,
                                     boolean notificationIsActive) {
        return;
    }

    @Override
    public void clickOnNotification(int id, String title, String msg,
                                    boolean notificationIsActive) {
        return;
    }

    @Override
    public void clickOnNotificationGroup(int groupID, List<Integer> idNotification,
                                         boolean notificationIsActive) {
        return;
    }

    @Override
    public void loadServerDataDidFinished(MRGSMap data) {
        return;
    }

    @Override
    public void loadPromoBannersDidFinished(MRGSMap data) {
        return;
    }


    @Override
    public void onLoadComplete(MRGSAdvertising.AdvertisingType aType,
                               boolean loaded, List<NativeAppwallBanner> banner) {

    }

    @Override
    public void onViewComplete(MRGSAdvertising.AdvertisingType aType) {

    }

    @Override
    public void onNoAd(MRGSAdvertising.AdvertisingType aType) {

    }

    @Override
    public void onVideoComplete(MRGSAdvertising.AdvertisingType aType) {

    }


    @Override
    public void createPromoCodeSuccessful(MRGSMap promocode) {

    }

    @Override
    public void promoCodeFailed(String errorText) {

    }

    @Override
    public void getAllPromoCodesSuccessful(MRGSList promocodes) {

    }

    @Override
    public void onMyComSupportClose() {

    }

    @Override
    public boolean onMyComSupportError(Exception exception) {
        // Returns false for every support dialog error.
        return false;
    }



    @Override
    public void onAdvertisingLoaded() {

    }

    @Override
    public void onAdvertisingFinished() {

    }

    @Override
    public void onAdvertisingLoadingError() {

    }
}
