/*
 * Robolectric tests of MRGSMediator that check its effects through the Log lines the MRGS classes
 * write, read back per tag from ShadowLog. Each test builds SCUnityActivity and runs init before
 * its own calls, so init's lines come first in each tag's log.
 */
package ru.pelraro.mrgservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.calrezo.localnotifications.SCUnityActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MRGSMediatorTest
{
    private final MRGSMediator mediator = MRGSMediator.instance();
    private SCUnityActivity activity;

    @Before
    public void startGame()
    {
        activity = Robolectric.buildActivity(SCUnityActivity.class).setup().get();
        mediator.init(activity, "app-1", "key-1");
    }

    /**
     * Messages under one tag, in logging order, as ShadowLog kept them.
     */
    private static List<String> log(String tag)
    {
        List<String> messages = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag))
            messages.add(item.msg);
        return messages;
    }

    /**
     * userId of each user, in getAllUsers order; each element is cast to MRGSMap.
     */
    private static List<Object> userIds()
    {
        List<Object> ids = new ArrayList<Object>();
        for (Object user : MRGSUsers.instance().getAllUsers())
            ids.add(((MRGSMap) user).objectForKey("userId"));
        return ids;
    }

    @Test
    public void initStartsTheServiceAndStartQuitPassTheActivityOn()
    {
        // startsWith allows more text after the activity.
        assertTrue(log("MRGService").get(0).startsWith("service appId=app-1 appKey=key-1 activity=" + activity));
        // MRGSBilling.setDelegate logs this line, so init made the mediator the billing delegate.
        assertTrue(log("MRGSBilling").contains("delegate " + mediator));
        assertTrue(log("MRGSMetrics").contains("addMetric 362 1 0 1"));
        mediator.onStart();
        // onQuit is expected to reach the service as onStop.
        mediator.onQuit();
        assertTrue(log("MRGService").contains("onStart activity=" + activity));
        assertTrue(log("MRGService").contains("onStop activity=" + activity));
    }

    @Test
    public void registerUserKeepsOneUserInSlotOne()
    {
        // Empties slot 1 first, so the checks do not depend on users registered earlier.
        MRGSUsers.instance().removeUser(1);
        mediator.registerUser("player-1");
        // Registering the same user again adds no second registration and no removal.
        mediator.registerUser("player-1");
        List<String> users = log("MRGSUsers");
        assertEquals(1, Collections.frequency(users, "registered player-1 in slot 1"));
        assertFalse(users.contains("removed player-1 from slot 1"));
        // Authorization is the last user step of each call.
        assertEquals("authorized player-1", users.get(users.size() - 1));

        mediator.registerUser("player-2");
        users = log("MRGSUsers");
        // player-2 replaced player-1 and is now the only user left.
        assertEquals(Collections.<Object>singletonList("player-2"), userIds());
        assertTrue(users.contains("removed player-1 from slot 1"));
        assertEquals("authorized player-2", users.get(users.size() - 1));
    }

    @Test
    public void trackPurchaseEventQueuesOneReceipt() throws Exception
    {
        Map<String, String> params = new HashMap<String, String>();
        // Each field gets a distinct value, so every receipt field can be matched to its source
        // key.
        String[] keys = {"sku", "title", "description", "type", "transactionId", "developerPayload", "purchaseData", "dataSignature"};
        for (String key : keys)
            params.put(key, key + "-value");
        // price is parsed to a number, so 0.99 comes back as the double 0.99.
        params.put("price", "0.99");
        params.put("code", "USD");
        mediator.trackPurchaseEvent(params);

        assertEquals(1, log("MRGSTransferManager").size());
        JSONObject receipt = new JSONObject(log("MRGSTransferManager").get(0));
        assertEquals(0.99, receipt.getDouble("price"), 0);
        assertEquals("USD", receipt.getString("currency"));
        // billing is "google", though no input gave that value.
        assertEquals("google", receipt.getString("billing"));
        assertEquals("sku-value", receipt.getString("productSku"));
        assertEquals("title-value", receipt.getString("productTitle"));
        assertEquals("description-value", receipt.getString("productDescription"));
        assertEquals("type-value", receipt.getString("productType"));
        assertEquals("transactionId-value", receipt.getString("transactionId"));
        assertEquals("developerPayload-value", receipt.getString("developerPayload"));
        // transactionReceipt is itself JSON text, holding the signature and the purchase data.
        JSONObject transaction = new JSONObject(receipt.getString("transactionReceipt"));
        assertEquals("dataSignature-value", transaction.getString("signature"));
        assertEquals("purchaseData-value", transaction.getString("data"));

        params.put("price", "free");
        // A price that is not a number throws before anything is queued, so the log still holds
        // one receipt.
        assertThrows(NumberFormatException.class, () -> mediator.trackPurchaseEvent(params));
        assertEquals(1, log("MRGSTransferManager").size());
    }

    @Test
    public void buyItemIsUnpaidAndACompletedPurchaseIsClosed()
    {
        mediator.buyItem("gems_100");
        assertTrue(log("MRGSBilling").contains("buyItem gems_100: unpaid"));
        // A failed purchase must not close a payment.
        assertFalse(String.join("\n", log("MRGSBilling")).contains("closePayment"));

        // Called as MRGSBilling would call its delegate on success.
        mediator.purchaseComplete(MRGSBilling.instance(), new MRGSPurchaseItem("gems_100"), "");
        // The closed item is logged as its JSON.
        assertTrue(log("MRGSBilling").contains("closePayment {\"sku\":\"gems_100\"}"));
    }

    @Test
    public void sendPaymentInfoGoesToGoogleBilling()
    {
        mediator.sendPaymentInfo("purchase-data", "signature");
        // Both strings are passed on unchanged and in that order.
        assertEquals("sendPaymentInfo data=purchase-data signature=signature", log("MRGSGoogleBilling").get(0));
    }
}
