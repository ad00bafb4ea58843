/*
 * Shows the used-car valuation result screen with three tab labels and a triangle cursor that
 * slides under the selected one. InitImageView measures the screen and the cursor bitmap, centres
 * the cursor under the first tab and keeps offset and bmpW, which each tab listener later uses to
 * work out slide distances. Each label gets its own listener with a fixed index, and all of them
 * share currIndex, so every slide starts from the last tab chosen.
 */
package org.simple.cylavex.activity;

import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import org.simple.cylavex.util.CommonTools;
import org.simple.cylavex.zjlo.R;

//二手车估价结果界面
public class UsedCarEvaluationResults extends SimpleActivity {
    private TextView t1, t2, t3;
    private ImageView cursor;// 动画图片
    private float offset = 0;// 动画图片偏移量
    private int bmpW;// 动画图片宽度
    private float iniOffset;
    /**
     * Index of the tab the cursor now sits under, 0 to 2.
     */
    int currIndex = 0;// 当前页卡编号

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.secondcar_view);
        t1 = (TextView) findViewById(R.id.text1);
        t2 = (TextView) findViewById(R.id.text2);
        t3 = (TextView) findViewById(R.id.text3);
        t1.setOnClickListener(new MyOnClickListener(0));
        t2.setOnClickListener(new MyOnClickListener(1));
        t3.setOnClickListener(new MyOnClickListener(2));
        InitImageView();


    }

    /**
     * 初始化动画
     */
    private void InitImageView() {
        cursor = (ImageView) findViewById(R.id.cursor);
        bmpW = BitmapFactory.decodeResource(getResources(), R.drawable.secondcar_triangle).getWidth();// 获取图片宽度

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenW = dm.widthPixels;// 获取分辨率宽度
        float px10 = CommonTools.dip2px(this, 10);
        // Gap from the left edge of one third to a centred cursor. For example, screenW 1080, px10
        // 30 and bmpW 40 give (1020 / 3 - 40) / 2 = 150.
        offset = ((screenW - 2 * px10) / 3 - bmpW) / 2;// 计算偏移量
        Matrix matrix = new Matrix();
        // Adds the left margin to the gap, so with the numbers above the cursor starts 180 px in.
        iniOffset = offset + px10;
        matrix.postTranslate(iniOffset, 0);// 将动画图片平移到中间位置
        cursor.setImageMatrix(matrix);// 设置动画初始位置

    }

    public class MyOnClickListener implements View.OnClickListener {
        private int index = 0;

        public MyOnClickListener(int i) {
            index = i;
        }

        public void onClick(View v) {
            Animation animation = null;
            // Distance between the centres of neighbouring thirds, since offset + bmpW + offset
            // spans one third: 150 * 2 + 40 = 340 in the example, which makes two 680.
            float one = offset * 2 + bmpW;// 页卡1 -> 页卡2 偏移量
            float two = one * 2;// 页卡1 -> 页卡3 偏移量
            switch (index) {
                case 0:
                    if (currIndex == 1) {
                        // TranslateAnimation deltas are measured from the position set by the
                        // image matrix, so tab 0 is always delta 0.
                        animation = new TranslateAnimation(one, 0, 0, 0);
                    } else if (currIndex == 2) {
                        animation = new TranslateAnimation(two, 0, 0, 0);
                    }
                    break;
                case 1:
                    if (currIndex == 0) {
                        animation = new TranslateAnimation(0, one, 0, 0);
                    } else if (currIndex == 2) {
                        animation = new TranslateAnimation(two, one, 0, 0);
                    }
                    break;
                case 2:
                    if (currIndex == 0) {
                        animation = new TranslateAnimation(0, two, 0, 0);
                    } else if (currIndex == 1) {
                        animation = new TranslateAnimation(one, two, 0, 0);
                    }
                    break;
            }
            // Clicking the tab already selected does nothing. An animation is built above only for
            // a different index, so animation is set whenever this block runs.
            if (index != currIndex) {
                currIndex = index;
                animation.setFillAfter(true);// True:图片停在动画结束位置
                animation.setDuration(300);
                cursor.startAnimation(animation);
            }
        }
    }
}
