/*
 * Presents a grid of eight nearby-service shortcuts and routes taps on them. The violation-query
 * tile opens Illegal_queryactivity; every other tile opens PoiSearchNearByActivity with the tile's
 * label as the search keyword. On creation it also starts Baidu navigation engine initialization
 * with the external storage directory and logs the key-authorization result.
 */
package org.simple.cylavex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.baidu.lbsapi.auth.LBSAuthManagerListener;
import com.baidu.navisdk.BNaviEngineManager;
import com.baidu.navisdk.BaiduNaviManager;
import org.simple.cylavex.zjlo.R;

import java.util.ArrayList;
import java.util.HashMap;

public class BaiBaoBoxActivity extends SimpleActivity implements
		AdapterView.OnItemClickListener, View.OnClickListener {
	// gridview数据以及适配
	private GridView gridview;
	private ArrayList<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
	private SimpleAdapter adapter;
	private TextView title_tools;
	ImageView ll_back;

	/**
	 * titles and imgs are parallel arrays read at the same index in onCreate, so imgs must not be
	 * longer than titles or the loop throws. Their order also fixes which position onItemClick
	 * treats as violation query.
	 */
	private String[] titles = { "加油站", "汽车修理", "物流园区", "轮胎修理", "服务区", "停车场", "违章查询", "银行" };
	private int[] imgs = { R.drawable.jiayouzhan,
			R.drawable.qichexiuli,
			org.simple.cylavex.zjlo.R.drawable.wuliuyuanqu,
			R.drawable.luntaixiuli,
			R.drawable.fuwuqu,
			org.simple.cylavex.zjlo.R.drawable.tingchechang,
			R.drawable.illegal,
			R.drawable.bank };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(org.simple.cylavex.zjlo.R.layout.z_baibaobox_layout);
		ll_back = (ImageButton) findViewById(org.simple.cylavex.zjlo.R.id.goback);
		ll_back.setOnClickListener(this);
		title_tools = (TextView) findViewById(org.simple.cylavex.zjlo.R.id.title_tools);
		gridview = (GridView) findViewById(org.simple.cylavex.zjlo.R.id.gridview);

		for (int i = 0; i < imgs.length; i++) {
			HashMap<String, Object> temp = new HashMap<String, Object>();
			temp.put("ItemImage", imgs[i]);
			temp.put("ItemText", titles[i]);
			data.add(temp);
		}

		// SimpleAdapter binds each map's "ItemImage" and "ItemText" values to the ItemImage and
		// ItemText views of the item layout, pairing keys and ids by their position in the two
		// arrays.
		adapter = new SimpleAdapter(this, data,
				org.simple.cylavex.zjlo.R.layout.z_baibaobox_layout_item, new String[] { "ItemImage",
						"ItemText" }, new int[] { org.simple.cylavex.zjlo.R.id.ItemImage,
						org.simple.cylavex.zjlo.R.id.ItemText });
		gridview.setAdapter(adapter);

	
		gridview.setOnItemClickListener(this);
		

		
		 // getSdcardDir returns null when external storage is not mounted, and that null is passed
		 // to initEngine as it is.
		 BaiduNaviManager.getInstance().initEngine(this,getSdcardDir(),mNaviEngineInitListener,
	                new LBSAuthManagerListener() {

	                    @Override
	                    public void onAuthResult(int status, String msg) {
	                        String str = null;
	                        // Status 0 is logged as a passed key check; any other status is logged
	                        // as a failure with the SDK's message.
	                        if (0 == status) {
	                            str = "key校验成功!";
	                        } else {
	                            str = "key校验失败, " + msg;
	                        }
	                        Log.i("初始化导航",str);
	                    }
	                });
	}
	public void end(View v) {
		this.finish();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Position 6 is the seventh tile, the violation-query entry in titles, so this branch
		// depends on the array order.
		if(position==6)//判断，当点击违章查询时
		{
			Intent intent=new Intent();
			intent.setClass(this, Illegal_queryactivity.class);
			BaiBaoBoxActivity.this.startActivity(intent);
		}
		else{
			//parent类型是AdapterView<?>
		HashMap<String, Object> item = (HashMap<String, Object>) parent.getItemAtPosition(position);
		// 传递点击时候的keyword
		Intent intent = new Intent();
		intent.setClass(this, PoiSearchNearByActivity.class);
		intent.putExtra("keyword", (String) item.get("ItemText"));
		BaiBaoBoxActivity.this.startActivity(intent);}
	}


    private boolean mIsEngineInitSuccess = false;
    private BNaviEngineManager.NaviEngineInitListener mNaviEngineInitListener = new BNaviEngineManager.NaviEngineInitListener() {
        public void engineInitSuccess() {
        	mIsEngineInitSuccess = true;
        }

        public void engineInitStart() {
        }

        public void engineInitFail() {
        }
    };
    /**
     * Returns the external storage root path only when its state equals MEDIA_MOUNTED, compared
     * ignoring case, and returns null otherwise.
     */
    private String getSdcardDir() {
        if (Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED)) {
            return Environment.getExternalStorageDirectory().toString();
        }

        return null;
    }

	@Override
	public void onClick(View v) {
		// This listener is registered only on the goback button, so the default branch does
		// nothing.
		switch (v.getId()) {
		case org.simple.cylavex.zjlo.R.id.goback:
			finish();
			break;
		default:
			break;
            }
        }

}
