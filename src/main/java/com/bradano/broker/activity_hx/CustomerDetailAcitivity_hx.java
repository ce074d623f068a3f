/*
 * Shows one reported customer, passed in the launching Intent as a serialized BaobeiBean under the
 * "BaobeiBean" key. It fills the name, phone, property and report-time fields from that bean and
 * lights the progress steps that match its status string. onCreate reads the bean before init
 * runs, so init, Set_Type and every click branch depend on CustomerInfo having been set there.
 * Clicks can go back, dial the customer's number, dial a fixed number, open a viewing-records
 * screen keyed by the customer's phone, or hand name and phone to a contact-adding screen and
 * close this one.
 */
package com.bradano.broker.activity_hx;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradano.broker.R;
import com.bradano.broker.base.BaseActivtiy;
import com.bradano.broker.bean.BaobeiBean;
import com.bradano.broker.helper.SystemHelper;
import com.bradano.broker.utils.AppConfig;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class CustomerDetailAcitivity_hx extends BaseActivtiy {


    /**
     * ViewUtils.inject in onCreate binds these fields from the layout, so they are null before
     * that call. init fills the text views, and the two icons are routed to click.
     */
    @ViewInject(R.id.customerdetail_phone_img)
    private ImageView phone_img;
    @ViewInject(R.id.customerDetail_name)
    private TextView name;
    @ViewInject(R.id.customerDetail_phone)
    private TextView phone;
    @ViewInject(R.id.customerDetail_loupan)
    private TextView loupan;
    @ViewInject(R.id.customerDetail_time)
    private TextView baobei_time;
    @ViewInject(R.id.customerDetail_daikan)
    private TextView Daikan;
    @ViewInject(R.id.customerdetail_write_img)
    private ImageView write_img;


    /**
     * Set_Type recolours these progress views: each view numbered 2 gets the green dot drawable,
     * and views numbered 1 and 3 get the plain Green colour.
     */
    @ViewInject(R.id.customerdetail_baobei2)
    private View baobei2;
    @ViewInject(R.id.customerdetail_baobei3)
    private View baobei3;
    @ViewInject(R.id.customerdetail_daikan1)
    private View daikan1;
    @ViewInject(R.id.customerdetail_daikan2)
    private View daikan2;
    @ViewInject(R.id.customerdetail_daikan3)
    private View daikan3;
    @ViewInject(R.id.customerdetail_chengjiao1)
    private View chengjiao1;
    @ViewInject(R.id.customerdetail_chengjiao2)
    private View chengjiao2;
    @ViewInject(R.id.customerdetail_chengjiao3)
    private View chengjiao3;
    @ViewInject(R.id.customerdetail_jieyong1)
    private View jieyong1;
    @ViewInject(R.id.customerdetail_jieyong2)
    private View jieyong2;
    @ViewInject(R.id.customerdetail_jieyong3)
    private View jieyong3;

    @ViewInject(R.id.title_left_white)
    LinearLayout back;
    @ViewInject(R.id.title_white_center)
    TextView title;
    @ViewInject(R.id.title_white_right)
    TextView titleRight;

    private String CustomerPhone = "";
    /**
     * Set only in onCreate from the Intent extra, and stays null when the extra is missing.
     */
    private BaobeiBean CustomerInfo;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_detail);
        ViewUtils.inject(this);
        // The extra is read and cast only when it is present.
        if (getIntent().getSerializableExtra("BaobeiBean") != null) {
            CustomerInfo = (BaobeiBean) getIntent()
                    .getSerializableExtra("BaobeiBean");
        }
        // init must run after inject and after the extra is read, because it writes CustomerInfo's
        // values into the injected views.
        init();
    }

    @Override
    public void init() {
        title.setText("客户信息");
        titleRight.setVisibility(View.GONE);

        name.setText(CustomerInfo.getName());
        // The username is shown as the phone number; click dials the same value and passes it on
        // as "phone".
        phone.setText(CustomerInfo.getUsername());
        loupan.setText(CustomerInfo.getTitle());
        // The start time is formatted by SystemHelper.getTimeStr before it is displayed.
        baobei_time.setText(SystemHelper.getTimeStr(CustomerInfo
                .getStart_time()));

        // The status text decides which progress stages turn green; see Set_Type.
        Set_Type(CustomerInfo.getType());
    }

    /**
     * Nothing is fetched here, because all shown data comes from the Intent bean.
     */
    @Override
    public void loadData() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * After inject, xUtils routes clicks on these five ids to this method.
     */
    @OnClick({R.id.customer_detail_phone, R.id.customerDetail_daikan, R.id.customerdetail_write_img,
            R.id.customerdetail_phone_img, R.id.title_left_white})
    public void click(View v) {
        switch (v.getId()) {
            case R.id.title_left_white:
                finish();
                break;
            case R.id.customerdetail_phone_img:

                String phoneStr = CustomerInfo.getUsername();
                // ACTION_DIAL opens the dialler with the number filled in and leaves placing the
                // call to the user; for example, username "123" gives the Uri tel:123.
                Intent phone = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneStr));
                startActivity(phone);
                break;
            case R.id.customer_detail_phone:
                // Dials a fixed number instead of the customer's.
                String number = "13800000000";
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
                startActivity(intent);

                break;
            case R.id.customerDetail_daikan:

                // The viewing-records screen receives the customer's phone under "phone". Its
                // result comes back with REQUEST_CUSTOMERDAIKAN to onActivityResult, which only
                // calls super.
                intent = new Intent(this, CustomerDaikanActivity.class);
                intent.putExtra("phone", CustomerInfo.getUsername());

                startActivityForResult(intent,
                        AppConfig.REQUEST_CUSTOMERDAIKAN);
                break;

            case R.id.customerdetail_write_img:
                // Passes the customer's phone and name with type "addphone". finish then closes
                // this screen, so going back from the next screen skips it.
                intent = new Intent(this, AddNewContactsActivity.class);
                intent.putExtra("type", "addphone");
                intent.putExtra("phone", CustomerInfo.getUsername());
                intent.putExtra("name", CustomerInfo.getName());
                startActivity(intent);
                finish();
                break;
            default:
                break;
        }

    }

    /**
     * Each recognised status repaints its own stage and every earlier stage, so the four ifs are
     * cumulative copies. For example, "已购房" greens baobei2–3, daikan1–3 and chengjiao1–3 but
     * leaves the jieyong views as laid out. Any other string changes nothing, and type must not be
     * null because equals is called on it.
     */
    private void Set_Type(String type) {
        if (type.equals("已报备")) {
            baobei2.setBackgroundResource(R.drawable.green_point_bg);
            baobei3.setBackgroundResource(R.color.Green);
        }
        if (type.equals("已带看")) {
            baobei2.setBackgroundResource(R.drawable.green_point_bg);
            baobei3.setBackgroundResource(R.color.Green);
            daikan1.setBackgroundResource(R.color.Green);
            daikan2.setBackgroundResource(R.drawable.green_point_bg);
            daikan3.setBackgroundResource(R.color.Green);
        }
        if (type.equals("已购房")) {
            baobei2.setBackgroundResource(R.drawable.green_point_bg);
            baobei3.setBackgroundResource(R.color.Green);
            daikan1.setBackgroundResource(R.color.Green);
            daikan2.setBackgroundResource(R.drawable.green_point_bg);
            daikan3.setBackgroundResource(R.color.Green);
            chengjiao1.setBackgroundResource(R.color.Green);
            chengjiao2.setBackgroundResource(R.drawable.green_point_bg);
            chengjiao3.setBackgroundResource(R.color.Green);
        }
        if (type.equals("已结佣")) {
            baobei2.setBackgroundResource(R.drawable.green_point_bg);
            baobei3.setBackgroundResource(R.color.Green);
            daikan1.setBackgroundResource(R.color.Green);
            daikan2.setBackgroundResource(R.drawable.green_point_bg);
            daikan3.setBackgroundResource(R.color.Green);
            chengjiao1.setBackgroundResource(R.color.Green);
            chengjiao2.setBackgroundResource(R.drawable.green_point_bg);
            chengjiao3.setBackgroundResource(R.color.Green);
            jieyong1.setBackgroundResource(R.color.Green);
            jieyong2.setBackgroundResource(R.drawable.green_point_bg);
            jieyong3.setBackgroundResource(R.color.Green);
        }
    }
}
