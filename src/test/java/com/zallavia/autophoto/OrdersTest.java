/*
 * Tests the order flows end to end against StubServer: signing in, saving a photo from the
 * preview, and checking out a print order with its pricing and field checks. It also covers paying
 * and the detail screens of each order type with their paid, shipped and cancelled states. Orders
 * a test needs without walking the screens are made directly through order(), which requires a
 * signed-in user. Many steps open screens through startActivity, so next waits for the started
 * intent and builds the screen from it.
 */
package com.zallavia.autophoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import billing.BillingService;

import com.zallavia.autophoto.activity.CheckOutPrintOrder;
import com.zallavia.autophoto.activity.LocalOrderDetailsActivity;
import com.zallavia.autophoto.activity.LoginActivity;
import com.zallavia.autophoto.activity.MainActivity;
import com.zallavia.autophoto.activity.PayActivity;
import com.zallavia.autophoto.activity.PaySuccessActivity;
import com.zallavia.autophoto.activity.PreviewActivity;
import com.zallavia.autophoto.activity.PrintOrderDetailsActivity;
import com.zallavia.autophoto.activity.ResumeOrderDetailsActivity;
import com.zallavia.autophoto.app.App;
import com.zallavia.autophoto.app.AppConst;
import com.zallavia.autophoto.model.OrderInfo;
import com.zallavia.autophoto.model.ResponseData;
import com.zallavia.autophoto.utils.ConvertUtils;
import com.zallavia.autophoto.utils.PrefUtils;

import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StubServer;

public class OrdersTest extends AppTestSupport {

    /** An order made at the stand-in server for the signed-in user, as the order screens would. */
    private static OrderInfo order(String query) throws Exception {
        // Every order uses the same fixed file names and spec 1, and the query adds the type plus
        // any print or resume fields. AppConst.User must be set, since the token is read from it.
        String json = fetch("http://www.idphoto.example/Api/Photo/create_order?token=" + AppConst.User.getToken()
                + "&photo_name=a.jpg&print_name=b.jpg&photo_name_wm=c.jpg&print_name_wm=d.jpg&spec=1&" + query);
        // The TypeToken subclass keeps the generic type ResponseData<OrderInfo> at runtime, which
        // Gson needs to fill the nested data.
        ResponseData<OrderInfo> data = ConvertUtils.fromJson(json, new TypeToken<ResponseData<OrderInfo>>() {
        }.getType());
        return data.getData();
    }

    private static PreviewActivity preview() throws Exception {
        // Searches the keyword and takes the first result through camera and cut. It then presses
        // next to reach the preview.
        com.zallavia.autophoto.activity.BeautyActivity beauty = shootAndCut(search("一寸"), 0, null);
        click(beauty, R.id.tv_next);
        return next(beauty, PreviewActivity.class);
    }

    private static void typeInto(Activity activity, int row, String text) {
        // Clicking the row opens a dialog; its first EditText gets the text, and the confirm
        // button closes it.
        click(activity, row);
        ((EditText) find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), v -> v instanceof EditText)).setText(text);
        clickInDialog("确定");
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void signInReturnsOkAndRefusalStays() throws Exception {
        // PhoneIMEI is still null from resetApp, and in that state sign-in is refused.
        LoginActivity refused = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(refused, R.id.btn_login);
        // String.valueOf turns a missing toast into the text null, so the check stays false
        // instead of throwing until the refusal arrives.
        waitFor("refusal toast", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("登录失败"));
        assertFalse(refused.isFinishing());
        assertFalse(App.isLogin());

        AppConst.PhoneIMEI = "device-1";
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.btn_login);
        waitFor("sign-in", login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertTrue(App.isLogin());
        // A successful sign-in also stores the token in preferences.
        assertEquals(AppConst.User.getToken(), PrefUtils.getUserServerInfo(login).getToken());
    }

    @Test
    public void previewSaveSignsInThenOrdersTheElectronicPhoto() throws Exception {
        PreviewActivity preview = preview();
        // Saving while signed out starts LoginActivity for a result instead of ordering.
        click(preview, R.id.ll_save);
        Intent loginRequest = shadowOf(preview).getNextStartedActivityForResult().intent;
        assertEquals(LoginActivity.class.getName(), loginRequest.getComponent().getClassName());
        signIn();
        // The sign-in ran in a separate LoginActivity, so its OK result is handed back by hand.
        shadowOf(preview).receiveResult(loginRequest, Activity.RESULT_OK, null);

        PayActivity pay = next(preview, PayActivity.class);
        OrderInfo order = (OrderInfo) pay.getIntent().getSerializableExtra("orderInfo");
        assertEquals(1, order.getType());
        assertEquals(order.getOrderSn(), text(pay, R.id.tv_order_sn));
        // An electronic photo order is type 1 and costs 9.90.
        assertEquals("￥9.90", text(pay, R.id.tv_order_amount));
        // StubServer records how the last create_order call came in; it must be a POST over HTTPS.
        assertEquals("https POST", StubServer.lastRequest("/Api/Photo/create_order"));

        // With the print file lists emptied, a second save still makes a type 1 order, so the
        // electronic order does not depend on them. The user is now signed in, so this save goes
        // straight to PayActivity.
        AppConst.IdPhotoResult.getFile_name_print().clear();
        AppConst.IdPhotoResult.getFile_name_print_wm().clear();
        click(preview, R.id.ll_save);
        assertEquals(1, ((OrderInfo) next(preview, PayActivity.class).getIntent().getSerializableExtra("orderInfo")).getType());
    }

    @Test
    public void printCheckoutCountsCopiesUrgentAndRefusesEmptyFields() throws Exception {
        PreviewActivity preview = preview();
        click(preview, R.id.ll_print);
        CheckOutPrintOrder checkout = next(preview, CheckOutPrintOrder.class);
        // Pricing shown by these checks: one copy is 14.90 and each extra copy adds 5.00, so three
        // copies make 24.90. Urgent then adds 15.00, for 39.90.
        assertEquals("￥14.90", text(checkout, R.id.tv_order_sum));
        // Minus at the lowest count leaves the quantity at 1.
        click(checkout, R.id.btn_minus);
        assertEquals("1", text(checkout, R.id.tv_quantity));
        click(checkout, R.id.btn_add);
        click(checkout, R.id.btn_add);
        assertEquals("3", text(checkout, R.id.tv_quantity));
        assertEquals("￥24.90", text(checkout, R.id.tv_order_sum));
        click(checkout, R.id.ck_urgent);
        assertEquals("￥39.90", text(checkout, R.id.tv_order_sum));

        signIn();
        click(checkout, R.id.btn_check_out);
        // Fields are checked in the order name, phone, address, with one toast per press for the
        // first field missing.
        assertEquals("请先填写收货人姓名", ShadowToast.getTextOfLatestToast());
        typeInto(checkout, R.id.ll_receiver_username, "张三");
        click(checkout, R.id.btn_check_out);
        assertEquals("请先填写收货联系方式", ShadowToast.getTextOfLatestToast());
        typeInto(checkout, R.id.ll_receiver_phone, "13800000000");
        click(checkout, R.id.btn_check_out);
        assertEquals("请先填写收货地址", ShadowToast.getTextOfLatestToast());
        typeInto(checkout, R.id.ll_receiver_address, "北京市海淀区");
        assertEquals("张三", text(checkout, R.id.tv_receiver_username));
        click(checkout, R.id.btn_check_out);

        PayActivity pay = next(checkout, PayActivity.class);
        OrderInfo order = (OrderInfo) pay.getIntent().getSerializableExtra("orderInfo");
        assertEquals(2, order.getType());
        assertEquals(3, order.getQuantity());
        // The order carries the quantity and the same urgent total shown on screen.
        assertEquals(39.9, order.getAmount(), 0.001);
        assertEquals("https POST", StubServer.lastRequest("/Api/Photo/create_order"));
        // A fresh checkout screen shows the address typed before, so the address is kept between
        // screens.
        CheckOutPrintOrder again = Robolectric.buildActivity(CheckOutPrintOrder.class).setup().get();
        assertEquals("北京市海淀区", text(again, R.id.tv_receiver_address));
    }

    @Test
    public void payStaysWhenUnpaidAndSuccessOpensDetailsOfTheOrdersType() throws Exception {
        signIn();
        // A type 1 order made directly, with billing still unpaid from resetApp.
        OrderInfo photo = order("type=1");
        PayActivity pay = Robolectric.buildActivity(PayActivity.class,
                new Intent().putExtra("orderInfo", photo)).setup().get();
        click(pay, R.id.btn_pay);
        // Unpaid billing leaves PayActivity open with a retry toast.
        assertEquals("支付未完成，请重试", ShadowToast.getTextOfLatestToast());
        assertFalse(pay.isFinishing());

        BillingService.setPaidForTest(true);
        click(pay, R.id.btn_pay);
        assertTrue(pay.isFinishing());
        PaySuccessActivity success = next(pay, PaySuccessActivity.class);
        assertEquals(photo.getOrderSn(), text(success, R.id.tv_order_sn));
        assertEquals("￥9.90", text(success, R.id.tv_order_amount));
        // The success screen consumes the back key and stays open, so only the finish button
        // leaves it.
        assertTrue(success.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(success.isFinishing());
        click(success, R.id.btn_finish);
        // After a photo order, the finish button opens the local order details, marked as coming
        // from pay.
        assertEquals("pay", next(success, LocalOrderDetailsActivity.class).getIntent().getStringExtra("from"));

        Class<?>[] screens = {PrintOrderDetailsActivity.class, ResumeOrderDetailsActivity.class};
        // Type 2 needs the print fields and type 3 a resume id; each must open its own detail
        // screen.
        String[] queries = {"type=2&quantity=1&receiver=a&address=b&link_phone=c&is_urgent=0", "type=3&resume=" + resumeId()};
        for (int i = 0; i < 2; i++) {
            PaySuccessActivity done = Robolectric.buildActivity(PaySuccessActivity.class,
                    new Intent().putExtra("orderInfo", order(queries[i]))).setup().get();
            click(done, R.id.btn_finish);
            Intent details = shadowOf(done).getNextStartedActivity();
            assertEquals(screens[i].getName(), details.getComponent().getClassName());
        }
    }

    private static String resumeId() throws Exception {
        String page = fetch("http://www.resume-site.example/index.php?token=" + AppConst.User.getToken());
        String buy = link(page, "a=buy");
        // Takes what follows the last id=, e.g. a link ending in a=buy&id=42 gives 42.
        return buy.substring(buy.lastIndexOf("id=") + 3);
    }

    @Test
    public void printDetailsShowShippingAndPaymentStates() throws Exception {
        signIn();
        OrderInfo order = order("type=2&quantity=2&receiver=李四&address=上海&link_phone=139&is_urgent=1");
        // A plain activity serves as the caller, so the start that runActivity makes can be picked
        // up by next.
        Activity caller = Robolectric.setupActivity(Activity.class);
        PrintOrderDetailsActivity.runActivity(caller, order.getId());
        PrintOrderDetailsActivity details = next(caller, PrintOrderDetailsActivity.class);
        // Details load over HTTP, so the test waits until the order number is shown.
        waitFor("order shown", () -> order.getOrderSn().equals(text(details, R.id.tv_order_sn)));
        assertEquals("李四", text(details, R.id.tv_receiver_username));
        // is_urgent=1 shows as the yes text in the shipping fee field.
        assertEquals("是", text(details, R.id.tv_shipping_fee));
        assertEquals(View.VISIBLE, details.findViewById(R.id.ll_not_shipping).getVisibility());
        assertEquals(View.GONE, details.findViewById(R.id.ll_shipping_info).getVisibility());
        assertEquals(View.VISIBLE, details.findViewById(R.id.ll_not_pay).getVisibility());
        click(details, R.id.ll_pay_order);
        next(details, PayActivity.class);

        // The server marks the order paid and shipped with a carrier and tracking code, and then
        // the screen is opened again from pay.
        StubServer.markPaid(order.getId());
        StubServer.ship(order.getId(), "顺丰", "SF123");
        PrintOrderDetailsActivity.runActivity(caller, order.getId(), "pay");
        PrintOrderDetailsActivity paid = next(caller, PrintOrderDetailsActivity.class);
        waitFor("shipped", () -> "SF123".equals(text(paid, R.id.tv_shipping_code)));
        assertEquals(View.VISIBLE, paid.findViewById(R.id.ll_shipping_info).getVisibility());
        assertEquals(View.GONE, paid.findViewById(R.id.ll_not_pay).getVisibility());
        assertEquals(View.VISIBLE, paid.findViewById(R.id.ll_has_pay).getVisibility());
        // Back is consumed and opens MainActivity, as does the continue row.
        assertTrue(paid.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        next(paid, MainActivity.class);
        click(paid, R.id.ll_continue);
        next(paid, MainActivity.class);
    }

    @Test
    public void cancellingAnUnpaidOrderAfterConfirm() throws Exception {
        signIn();
        OrderInfo order = order("type=1");
        Activity caller = Robolectric.setupActivity(Activity.class);
        LocalOrderDetailsActivity.runActivity(caller, order.getId());
        LocalOrderDetailsActivity details = next(caller, LocalOrderDetailsActivity.class);
        waitFor("order shown", () -> order.getOrderSn().equals(text(details, R.id.tv_order_sn)));
        // For this type 1 order the info block is hidden.
        assertEquals(View.GONE, details.findViewById(R.id.ll_info).getVisibility());

        click(details, R.id.ll_cancel_order);
        // Cancelling asks for confirmation first.
        clickInDialog("确定");
        waitFor("cancelled", () -> details.findViewById(R.id.ll_not_pay).getVisibility() == View.GONE);
        assertEquals(View.GONE, details.findViewById(R.id.ll_has_pay).getVisibility());
        String list = fetch("http://www.photo-service.example/index.php?a=order_list&type=1&token=" + AppConst.User.getToken());
        // The closing quote keeps id 12 from matching a listed id 123.
        assertFalse(list.contains("id=" + order.getId() + "\""));

        // With the user cleared, opening print details goes to LoginActivity for a result first.
        AppConst.User = null;
        PrintOrderDetailsActivity signedOut = Robolectric.buildActivity(PrintOrderDetailsActivity.class,
                new Intent().putExtra("orderId", order.getId()).putExtra("from", "")).setup().get();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(signedOut).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }
}
