/*
 * Lets the user draw a signature with a finger, then posts it as a Base64 PNG together with the
 * travel and user ids taken from the launching intent. Clear resets the drawing and back closes
 * the screen. Submit refuses to send while nothing has been drawn. On a successful reply it posts
 * a MessageEvent on the default EventBus and finishes; on failure it shows the error text and
 * stays open so the user can try again.
 */
package com.melnetor.e.signature;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;

import com.melnetor.e.R;
import com.melnetor.e.apicloud.Bean.MessageEvent;
import com.melnetor.e.approval.activity.HMBaseActivity;
import com.melnetor.e.common.constant.NewURL_RequestCode;
import com.melnetor.e.tools.ToaskUtils;
import com.melnetor.e.tools.newhttp.HttpUtil;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * 手写签名：在画板上签名，提交到服务器后通知网页容器刷新并关闭
 */
public class SignatureActivity extends HMBaseActivity {
    private SignView mSignView;
    private String travelId, userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signature);
        // If either extra is missing, null is put into the request map for that field.
        travelId = getIntent().getStringExtra("travelid");
        userId = getIntent().getStringExtra("userid");
        mSignView = (SignView) findViewById(R.id.sign_view);
        findViewById(R.id.rlback).setOnClickListener(this);
        findViewById(R.id.tv_sign_clear).setOnClickListener(this);
        findViewById(R.id.tv_sign_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rlback:
                finish();
                break;
            case R.id.tv_sign_clear:
                mSignView.clear();
                break;
            case R.id.tv_sign_submit:
                submit();
                break;
        }
    }

    private void submit() {
        // The check looks only at the stroke path, so any recorded stroke counts as a signature.
        if (mSignView.isEmpty()) {
            ToaskUtils.showToast("请先签名");
            return;
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("travel_id", travelId);
        map.put("user_id", userId);
        // The whole view is rendered onto white, so the image has the same pixel size as the view
        // on screen.
        map.put("sign", mSignView.toBase64Png());
        // The _tag_ and _version_ entries travel as ordinary fields in the same map as the
        // signature data.
        map.put("_tag_", "Travel.SaveSignature");
        map.put("_version_", "1.0");
        HttpUtil.sendPostRequestWithHeaderParseOut(this, NewURL_RequestCode.PLANE_SERVER_COMMON, map, new HttpUtil.HttpBack() {
            @Override
            public void onStart() {
                // Per HttpUtil.send, onStart runs on the calling thread before the request thread
                // starts.
                showBaseProgress();
            }

            @Override
            public void onSucceed(String response) {
                hideProgressDialog();
                // The event is built from the string SignatureActivity and is posted before finish
                // is called.
                EventBus.getDefault().post(new MessageEvent("SignatureActivity"));
                finish();
            }

            @Override
            public void onFailed(String error) {
                hideProgressDialog();
                // Because this goes through the ParseOut path, error is the timeout or network
                // text, the parse failure text, or the server's Message.
                ToaskUtils.showToast(error);
            }
        });
    }

    /** 签名画板：手指轨迹画成黑线 */
    public static class SignView extends View {
        /**
         * The paint is anti-aliased and black, with a 6 px stroke. STROKE style makes the path
         * draw as a line rather than a filled shape.
         */
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        /**
         * A single Path holds every stroke since the last clear; each ACTION_DOWN starts a new
         * sub-path with moveTo.
         */
        private final Path path = new Path();

        public SignView(Context context, AttributeSet attrs) {
            super(context, attrs);
            paint.setColor(Color.BLACK);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(6);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                path.moveTo(event.getX(), event.getY());
            } else if (event.getAction() == MotionEvent.ACTION_MOVE || event.getAction() == MotionEvent.ACTION_UP) {
                // MOVE and UP both extend the current stroke to the latest point. Historical
                // points batched inside one move event are not added, so a fast stroke is drawn as
                // straight segments between the reported points.
                path.lineTo(event.getX(), event.getY());
            }
            invalidate();
            // Returning true claims the whole gesture, so the MOVE and UP events keep arriving
            // after DOWN.
            return true;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawPath(path, paint);
        }

        boolean isEmpty() {
            return path.isEmpty();
        }

        void clear() {
            path.reset();
            invalidate();
        }

        String toBase64Png() {
            // Math.max covers a view that has not been laid out yet: createBitmap rejects a zero
            // width or height, so a 0x0 view produces a 1x1 image.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(getWidth(), 1), Math.max(getHeight(), 1), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // White is painted first so that the PNG is not transparent where nothing was drawn.
            canvas.drawColor(Color.WHITE);
            draw(canvas);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            // NO_WRAP produces the encoded image as a single line with no line breaks.
            return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        }
    }
}
