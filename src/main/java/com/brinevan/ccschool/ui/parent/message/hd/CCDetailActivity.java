/*
 * Shows one activity's details for a school and lets the parent sign up or share it as a WeChat
 * mini program card. onInitView reads schoolId, activiId and schoolName from the launching intent
 * and requests the detail. onMessage stores the reply in detail, and bindDetail fills the views.
 * The sign-up button opens CCOrderActivity with code 10001; when that returns OK, this screen also
 * finishes with OK so its caller reloads. Sharing and sign-up both do nothing until detail has
 * arrived.
 */
package com.brinevan.ccschool.ui.parent.message.hd;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.inject.BindView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.fresco.helper.Phoenix;
import com.facebook.fresco.helper.utils.DensityUtil;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.network.api.ParentRequester;
import com.brinevan.ccschool.logic.api.comment.MyBasicActivty;
import com.brinevan.ccschool.logic.model.parent.pay.hd.HdDetailInfo;
import com.brinevan.ccschool.ui.util.droid.MyDroid;

import java.io.ByteArrayOutputStream;

public class CCDetailActivity extends MyBasicActivty {
    @BindView(R.id.hd_title_txt)
    private TextView titleTxt;
    @BindView(R.id.hd_time_txt)
    private TextView timeTxt;
    @BindView(R.id.school_txt)
    private TextView schoolTxt;
    @BindView(R.id.org_unit_txt)
    private TextView orgUnitTxt;
    @BindView(R.id.minge_txt)
    private TextView quotaTxt;
    @BindView(R.id.price_txt)
    private TextView priceTxt;
    @BindView(R.id.remark_webview)
    private WebView remarkWebView;
    @BindView(R.id.remark_lay)
    private View remarkLay;
    @BindView(R.id.submit_btn)
    private Button submitBtn;
    @BindView(R.id.cc_detail_top_img)
    private SimpleDraweeView topImg;

    private ParentRequester presenter;

    private String schoolId;

    private String activityId;

    private String schoolName;

    private int screenWidth;

    /**
     * Null until the detail reply arrives. shareToWeChat and the submit listener check it before
     * use.
     */
    private HdDetailInfo detail;
    private boolean hasLoaded = false;

    /**
     * Finishes without setting a result, so the caller sees RESULT_CANCELED and does not reload.
     */
    private void closeDetail() {
        finish();
    }

    private void bindDetail() {
        titleTxt.setText(detail.getTitle());
        // The period reads as the start, the 至 character, then the end. The same text is later
        // passed on as activiTime.
        timeTxt.setText(String.format("%s至%s", detail.getStartTime(), detail.getEndTime()));
        schoolTxt.setText(schoolName);
        orgUnitTxt.setText(detail.getOrgUnit());
        // The quota string resource is filled with the registered, limit and remaining counts in
        // that order, then parsed as HTML for its markup.
        quotaTxt.setText(Html.fromHtml(String.format(getString(R.string.ming_er_str),
                detail.getRegisteredNumber(), detail.getLimitNumber(), detail.getRemainCount())));
        priceTxt.setText(String.format("￥%s", detail.getActiveMoney()));
        // The remark section is hidden when the explanation is empty, while the web view below
        // still loads that value as a URL.
        if (TextUtils.isEmpty(detail.getActiveExplain())) {
            remarkLay.setVisibility(View.GONE);
        } else {
            remarkLay.setVisibility(View.VISIBLE);
        }
        WebSettings webSettings = remarkWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDisplayZoomControls(false);
        remarkWebView.setHorizontalScrollBarEnabled(false);
        remarkWebView.setVerticalScrollBarEnabled(false);
        remarkWebView.loadUrl(detail.getActiveExplain());
        // The banner keeps a fixed ratio to the screen width. At 1080 pixels the height is 1080 ×
        // 0.46 = 496.8, truncated to 496.
        Phoenix.with(topImg).setWidth(screenWidth).setHeight((int) (screenWidth * 0.46)).load(detail.getImgUrl());
        // Button states: not signed with seats left is yellow and clickable; not signed with none
        // left shows a full notice; signed shows already registered. The last two are gray and not
        // clickable.
        if (detail.getSigned() == 0) {
            if (detail.getRemainCount() > 0) {
                submitBtn.setBackgroundColor(getResources().getColor(R.color.login_yellow));
                submitBtn.setTextColor(getResources().getColor(R.color.black));
                submitBtn.setText("我要报名");
                submitBtn.setClickable(true);
            } else {
                submitBtn.setBackgroundColor(getResources().getColor(R.color.line_bg));
                submitBtn.setTextColor(getResources().getColor(R.color.hint_txt));
                submitBtn.setText("名额已满");
                submitBtn.setClickable(false);
            }
        } else {
            submitBtn.setBackgroundColor(getResources().getColor(R.color.line_bg));
            submitBtn.setTextColor(getResources().getColor(R.color.hint_txt));
            submitBtn.setText("已报名");
            submitBtn.setClickable(false);
        }

    }

    /**
     * Builds a mini program message that opens a login page carrying the parent's student id as
     * referrer, plus the activity and school ids, and sends it to a WeChat chat.
     */
    private void shareToWeChat() {
        if (detail == null) {
            return;
        }
        WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
        miniProgramObj.webpageUrl = "http://www.academy.example"; // 兼容低版本的网页链接
        miniProgramObj.miniprogramType = WXMiniProgramObject.MINIPROGRAM_TYPE_RELEASE;// 正式版:0，测试版:1，体验版:2
        miniProgramObj.userName = detail.getWechatAppOriId_Activity();     // 小程序原始id
        miniProgramObj.path = "pages/wxlogin/main?referrerId=" + MyDroid.getInstance().getUserInfo().getParentStudentId() + "&activityId=" + activityId+"&schoolId="+schoolId;                    //小程序路径
        WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
        msg.title = detail.getTitle();                    // 小程序消息title
        msg.description = detail.getActiveExplain();               // 小程序消息desc
        // The thumbnail is scaled to 200 × 200 so the compressed bytes stay small. The source
        // bitmap is recycled once the scaled copy exists, and the copy is recycled inside
        // bitmapToBytes.
        Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.wechat_cx_img);
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 200, 200, true);
        bmp.recycle();
        msg.thumbData = bitmapToBytes(thumbBmp, true);                      // 小程序消息封面图片，小于128k

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds serves as the transaction tag for this request.
        req.transaction = "" + System.currentTimeMillis();
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;  // 目前支持会话
        IWXAPI api = WXAPIFactory.createWXAPI(this, getString(R.string.WX_APPID));
        api.sendReq(req);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cc_detail);
    }

    @Override
    protected void onInitView() {
        super.onInitView();
        presenter = createLogic(new ParentRequester(this));
        schoolId = getIntent().getStringExtra("schoolId");
        activityId = getIntent().getStringExtra("activiId");
        schoolName = getIntent().getStringExtra("schoolName");
        // Cached here because bindDetail sizes the banner from it.
        screenWidth = DensityUtil.getDisplayWidth(this);
        setTitleBar(true, "活动详情", true);
        setRightButtonIcon(R.drawable.share_black_icon);
        setRightClickListener(v -> {
            shareToWeChat();
        });

        setLeftClickListener(v -> closeDetail());

        // The listener is set before the detail arrives, so the null check guards early taps.
        // bindDetail later turns clickability off for full or signed activities.
        submitBtn.setOnClickListener(v -> {
            if (detail == null) {
                return;
            }
            Intent intent = new Intent(CCDetailActivity.this, CCOrderActivity.class);
            intent.putExtra("schoolName", schoolName);
            intent.putExtra("activiName", detail.getTitle());
            intent.putExtra("price", detail.getActiveMoney());
            intent.putExtra("activiTime", timeTxt.getText().toString());
            intent.putExtra("activiId", detail.getID());
            intent.putExtra("schoolId", detail.getSchoolID());
            startActivityForResult(intent, 10001);
        });

        dismissDialog();
        presenter.getActivityFileDetail(schoolId, activityId);

    }

    /**
     * Compresses to PNG, where the quality value has no effect, and recycles the bitmap only after
     * compress has read its pixels. The bytes are taken from the stream before it is closed.
     */
    public byte[] bitmapToBytes(Bitmap bitmap, boolean needRecycle) {

        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bitmap.recycle();
        }

        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    @Override
    public void onMessage(Message message) {
        super.onMessage(message);
        switch (message.what) {
            case R.id.getActivityFileDetail:
                if (handleResult(message)) {
                    detail = (HdDetailInfo) ((InfoResult) message.obj).getData();
                    bindDetail();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // An OK result from the order screen is passed on by finishing with OK, so the list screen
        // or voucher wallet that opened this one fetches again.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 10001) {
                setResult(Activity.RESULT_OK);
                finish();
            }
        }
    }

    @Override
    public void onBackPressed() {
        closeDetail();
    }
}
