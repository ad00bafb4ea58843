/*
 * Shows one posted item with its comment list, in one of two modes chosen by the "comment" intent
 * extra. A value of "2" loads a carriage listing whose star-rated comments are entered through a
 * bottom popup. Any other value loads a road-condition report with plain text comments entered in
 * an inline bar. Presenters answer on the shared handler with numbered messages; the handler
 * copies the payload into fields, appends to the list bound to the mode's adapter, and calls
 * initData to redraw the header. Sending or deleting a comment clears the list and fetches it
 * again, and some results close the activity.
 */
package org.simple.cylavex.supplyactivity.comment;

import org.simple.cylavex.util.UrlConstants;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.cylavex.simplelib.TouchImageView;
import org.simple.cylavex.activity.SimpleActivity;
import org.simple.cylavex.adapter.FindIdCarriageAdapter;
import org.simple.cylavex.app.ChinaAppliction;
import org.simple.cylavex.bean.FindIdCarriageBean;
import org.simple.cylavex.presenter.CoalSupplyNewsPresenter;
import org.simple.cylavex.supplyactivity.TrafficFragment;
import org.simple.cylavex.util.AllDialog;
import org.simple.cylavex.util.DateUtil;
import org.simple.cylavex.util.IsUserLogin;
import org.simple.cylavex.util.LoadImageUtil;
import org.simple.cylavex.view.ListViewForScrollView;
import org.simple.cylavex.zjlo.R;

@SuppressLint("InflateParams")
public class CommentActivity extends SimpleActivity implements OnClickListener {
    Intent intent = null;

    /**
     * Item id from the intent. Every request passes it through Integer.valueOf, so it must be a
     * decimal integer string or a NumberFormatException is thrown.
     */
    private String id = "";
    private ImageView ll_back, exit, UserPhoto, photo_image;
    private TextView sendT, endCity, StartCity, describes_text, realname_text,
            address_text;
    private TextView createtime_text, appraiseCount_text;
    private EditText commentEdit;
    private ListViewForScrollView listView;
    /**
     * Backs CommentAdapter in road-condition mode. The 327 branch only appends to it, so every
     * refetch must clear it first.
     */
    private List<CommentBean> list;
    /**
     * Backs FindIdCarriageAdapter in carriage mode, under the same clear-before-refetch rule.
     */
    private List<FindIdCarriageBean> findIdCarriageBeanList;
    private CommentAdapter adapter;
    private LinearLayout addressLl, commentL, sendL;
    ChinaAppliction china;
    /**
     * Id read back from the 327 payload. The send button posts comments against this value, not
     * against id, so nothing can be sent until the data has loaded.
     */
    String huo_id = "";
    String createtime = "";
    String userid = "";
    String startCityName = "";
    String endCityName = "";
    String describes = "";
    String address = "";
    /**
     * Image path relative to UrlConstants.IP, written only in the 327 branch. An empty value hides
     * the picture.
     */
    String photo = "";
    String appraiseCount = "";
    String realname = "";
    String tphoto = "";
    /**
     * Mode flag from the intent. "1" opens the send bar at once, "2" selects carriage mode, and
     * anything else is road-condition mode with the bar closed.
     */
    String comment = "";
    private CommentPresenter presenter;
    ImageView DeleteImageView;
    AllDialog dialog;
    private FindIdCarriageAdapter findIdCarriageAdapter;
    private CoalSupplyNewsPresenter coalSupplyNewsPresenter;
    private PopupWindow popupWindow;
    RadioButton one_rb;
    RadioButton two_rb;
    RadioButton three_rb;
    /**
     * Window attributes dimmed to alpha 0.7 while the rating popup is open.
     */
    WindowManager.LayoutParams lp;

    // 找物流
    String carriage_id = "";
    String carriage_userid = "";
    String carriage_createtime = "";
    String carriage_startCityCode = "";
    String carriage_startCityName = "";
    String carriage_endCityName = "";
    String carriage_endCityCode = "";
    String carriage_pirce = "";
    String carriage_goodType = "";
    String carriage_linkname = "";
    String carriage_linkphone = "";
    String carriage_browse = "";
    /**
     * The carriage_* fields hold the 339 payload as raw strings. The three praise counts must
     * parse as integers because initData sums them.
     */
    String carriage_praiseone = "";
    String carriage_praisetow = "";
    String carriage_praisethree = "";
    String carriage_realname = "";
    String carriage_tphoto = "";
    /**
     * Rating sent with a carriage comment, kept between 1 and 3 by the radio listener. It is reset
     * to 1 whenever a popup is built, because the first button is checked after the listener is
     * attached.
     */
    int radioButtonSelect = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 软键盘弹出时平移窗口
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.comment);
        china = (ChinaAppliction) getApplication();
        intent = getIntent();
        // Both extras are required here. comment.equals below and Integer.valueOf(id) in GetData
        // both throw when an extra is absent.
        id = intent.getStringExtra("id");
        comment = intent.getStringExtra("comment");
        // initView must run after comment is read, because it picks the adapter and long-press
        // handler by mode. It must also run before any handler message, since the handler writes
        // into the lists and views it creates.
        initView();
        if (comment.equals("1")) {
            commentL.setVisibility(View.GONE);
            sendL.setVisibility(View.VISIBLE);
        }
        // The presenters are created before GetData, which uses presenter immediately. Both report
        // back through handler.
        presenter = new CommentPresenter(handler, this);
        coalSupplyNewsPresenter = new CoalSupplyNewsPresenter(handler);
        GetData();
    }

    /**
     * 请求数据
     */
    public void GetData() {
        // Only "2" fetches the carriage; every other mode, including "1", fetches road-condition
        // comments. The results arrive as message 339 or 327.
        if ("2".equals(comment)) {
            presenter.findIdCarriage(Integer.valueOf(id));
        } else {
            presenter.GetComment(Integer.valueOf(id));
        }

    }

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @SuppressLint("NewApi")
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // The result text is shown, then the comment list is emptied before GetData.
                // Without the clear, the appending 327 branch would show every comment twice.
                case 333:
                    String msgstr = (String) msg.obj;
                    Toast.makeText(CommentActivity.this, msgstr,
                            Toast.LENGTH_LONG).show();
                    list.clear();
                    GetData();
                    break;
                case 334:
                    String msgstrF = (String) msg.obj;
                    Toast.makeText(CommentActivity.this, msgstrF,
                            Toast.LENGTH_LONG).show();
                    break;
                case 327:
                    // Road-condition payload: string fields plus a serialized List<CommentBean>
                    // under "json". The header fields are stored first because initData reads
                    // these fields, not the bundle.
                    Bundle bundle = msg.getData();
                    // 获取id
                    huo_id = bundle.getString("id");
                    // 获取发布时间
                    createtime = bundle.getString("createtime");
                    // 获取用户id
                    userid = bundle.getString("userid");
                    // 获取出发地
                    startCityName = bundle.getString("startCityName");
                    // 获取目的地
                    endCityName = bundle.getString("endCityName");
                    // 获取路况描述
                    describes = bundle.getString("describes");
                    // 获取详细地址
                    address = bundle.getString("address");
                    // 获取图片
                    photo = bundle.getString("photo");
                    // 主布局显示评价数量
                    appraiseCount = bundle.getString("appraiseCount");
                    // 获取用户姓名
                    realname = bundle.getString("realname");
                    // 获取头像
                    tphoto = bundle.getString("tphoto");
                    // The list is appended to, not replaced, so it must be empty on arrival.
                    list.addAll((List<CommentBean>) bundle.getSerializable("json"));
                    adapter.notifyDataSetChanged();
                    initData();
                    break;
                // After a successful send, the bar is swapped back for the comment button, the
                // text is cleared and the keyboard is hidden. Only then is the list emptied and
                // fetched again.
                case 330:
                    String sendStr = (String) msg.obj;
                    Toast.makeText(CommentActivity.this, sendStr,
                            Toast.LENGTH_LONG).show();
                    commentL.setVisibility(View.VISIBLE);
                    sendL.setVisibility(View.GONE);
                    list.clear();
                    commentEdit.setText("");
                    // 收起软键盘
                    View decorView = getWindow().peekDecorView();
                    // peekDecorView returns null when no decor view exists yet; in that case there
                    // is no window token to hide the keyboard for.
                    if (decorView != null) {
                        InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        inputmanger.hideSoftInputFromWindow(decorView.getWindowToken(), 0);
                    }
                    GetData();
                    break;
                case 331:
                    Toast.makeText(CommentActivity.this, (String) msg.obj,
                            Toast.LENGTH_LONG).show();
                    break;
                case 336:
                    Toast.makeText(CommentActivity.this, (String) msg.obj,
                            Toast.LENGTH_SHORT).show();
                    // Result code 8 is set before finish so the starting activity receives it when
                    // this one closes.
                    setResult(8);
                    finish();
                    break;
                case 337:
                    Toast.makeText(CommentActivity.this, (String) msg.obj,
                            Toast.LENGTH_SHORT).show();
                    break;
                // The default label sits before later cases. Java still matches 339 and the cases
                // after it by value, so their position here changes nothing.
                default:
                    break;
                case 339:
                    // Carriage payload, mirroring 327. It fills the carriage_* fields and
                    // findIdCarriageBeanList instead, then redraws the header.
                    Bundle bundle1 = msg.getData();
                    carriage_id = bundle1.getString("id");
                    carriage_createtime = bundle1.getString("createtime");
                    carriage_userid = bundle1.getString("userid");
                    carriage_startCityName = bundle1.getString("startCityName");
                    carriage_endCityName= bundle1.getString("endCityName");
                    carriage_startCityCode = bundle1.getString("startCityCode");
                    carriage_endCityCode = bundle1.getString("endCityCode");
                    carriage_pirce = bundle1.getString("pirce");
                    carriage_goodType = bundle1.getString("goodType");
                    carriage_linkname = bundle1.getString("linkname");
                    carriage_linkphone = bundle1.getString("linkphone");
                    carriage_browse = bundle1.getString("browse");
                    carriage_praiseone = bundle1.getString("praiseone");
                    carriage_praisetow = bundle1.getString("praisetow");
                    carriage_praisethree = bundle1.getString("praisethree");
                    carriage_realname= bundle1.getString("realname");
                    carriage_tphoto = bundle1.getString("tphoto");
                    findIdCarriageBeanList.addAll((List<FindIdCarriageBean>) bundle1.getSerializable("json"));
                    findIdCarriageAdapter.notifyDataSetChanged();
                    initData();

                    break;
                // Shows the text and closes without setting a result, unlike 336.
                case 366:
                    Toast.makeText(CommentActivity.this, (String) msg.obj,
                            Toast.LENGTH_SHORT).show();
                    finish();

                    break;
                case 367:
                    Toast.makeText(CommentActivity.this, (String) msg.obj,
                            Toast.LENGTH_SHORT).show();
                    break;

                // Clears and refetches the carriage comments. initData runs at once with the
                // fields from the previous 339; the refreshed values redraw the header when the
                // new 339 arrives.
                case 342:
                    msg.getData();

                    findIdCarriageBeanList.clear();
                    presenter.findIdCarriage(Integer.valueOf(id));

                    initData();
                    break;
                // Handled the same way as 342.
                case 345:
                    msg.getData();

                    findIdCarriageBeanList.clear();
                    presenter.findIdCarriage(Integer.valueOf(id));

                    initData();
                    break;
                // Deletes the item itself. Carriage mode deletes the listing and other modes
                // delete the road condition, both through coalSupplyNewsPresenter.
                case 1000:
                    // 确认删除
                    if (comment.equals("2")) {
                        coalSupplyNewsPresenter.deleteCarriage(Integer.valueOf(id));
                    } else {
                        coalSupplyNewsPresenter.deleteRoadCondition(Integer.valueOf(id));
                    }
                    break;
            }
        }
    };

    private void initData() {
        // Every mode except "2" compares against the road-condition owner, and mode "2" uses
        // carriage_userid. With nobody logged in, the delete icon keeps its layout visibility.
        if (!"2".equals(comment)) {
            if (china.getUserInfo() != null) {
                if (userid.equals(china.getUserInfo().getUserId())) {
                    DeleteImageView.setVisibility(View.VISIBLE);
                } else {
                    DeleteImageView.setVisibility(View.GONE);
                }
            }
        } else {
            if (china.getUserInfo() != null) {
                if (carriage_userid.equals(china.getUserInfo().getUserId())) {
                    DeleteImageView.setVisibility(View.VISIBLE);
                } else {
                    DeleteImageView.setVisibility(View.GONE);
                }
            }
        }

        if("2".equals(comment)){

            // 加载用户头像
            LoadImageUtil.LoadIMG(UserPhoto, carriage_tphoto);

            // photo is written only in the 327 branch, which this mode never requests. So here it
            // keeps its initial "" and the picture is hidden.
            if (!photo.equals("")) {
                LoadImageUtil.LoadIMG(photo_image, photo);
                photo_image.setOnClickListener(this);
            } else {
                // Once GONE, the picture is not made visible again by this method.
                photo_image.setVisibility(View.GONE);
            }

            realname_text.setText(carriage_linkname);

            // Carriages show no address, so this row is hidden in this mode.
            addressLl.setVisibility(View.GONE);

            // 日期显示处理
            createtime_text.setText(DateUtil.getDateBefore(carriage_createtime));

            // 主界面显示的评论数量
            appraiseCount_text.setText("评论(" + String.valueOf(Integer.parseInt(carriage_praiseone) +
                    Integer.parseInt(carriage_praisetow) + Integer.parseInt(carriage_praisethree)) + ")");

            // A goodType of "2" labels the freight per cubic metre; every other value labels it
            // per ton.
            if (carriage_goodType.equals("2")) {
                describes_text.setText("运费(元/方)：" + carriage_pirce);
            } else {
                describes_text.setText("运费(元/吨)：" + carriage_pirce);
            }
            endCity.setText(carriage_endCityName);
            StartCity.setText(carriage_startCityName);

        }else {
            // 加载用户头像
            LoadImageUtil.LoadIMG(UserPhoto, tphoto);

            if (!photo.equals("")) {
                LoadImageUtil.LoadIMG(photo_image, photo);
                photo_image.setOnClickListener(this);
            } else {
                photo_image.setVisibility(View.GONE);
            }

            realname_text.setText(realname);
            // An address containing the text "null", such as the literal "null", hides the row.
            // Otherwise the row keeps its layout visibility.
            if (address.contains("null")) {
                addressLl.setVisibility(View.GONE);
            } else {
                address_text.setText(address);
            }

            // 日期显示处理
            createtime_text.setText(DateUtil.getDateBefore(createtime));

            // 主界面显示的评论数量
            appraiseCount_text.setText("评论(" + appraiseCount + ")");

            describes_text.setText("路况描述：" + describes);
            endCity.setText(endCityName);
            StartCity.setText(startCityName);

        }
    }

    /**
     * 评论popupwindow初始化
     */
    @SuppressLint("WrongViewCast")
    protected void initPopuptWindow() {

        // A fresh popup is built on each call. The true flag makes it focusable so its EditText
        // can take input.
        View popupWindow_view = getLayoutInflater().inflate(
                R.layout.hangqingpinglun, null, false);
        popupWindow = new PopupWindow(popupWindow_view,
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);

        popupWindow.setAnimationStyle(R.style.AnimBottom);
        // Dims the activity while the popup is open. The dismiss listener restores alpha 1, so
        // every way of dismissing undims the window.
        lp = getWindow().getAttributes();
        lp.alpha = 0.7f;
        getWindow().setAttributes(lp);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1f;
                getWindow().setAttributes(params);
            }
        });
        // ADJUST_RESIZE lets the keyboard push the popup up instead of covering the input.
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        // Outside touches dismiss the popup without going through closePopupWindow, so popupWindow
        // keeps its reference in that case.
        popupWindow.setOutsideTouchable(true);


        // popupwindow内控件初始化
        RadioGroup radioGroup = (RadioGroup) popupWindow_view.findViewById(R.id.hangqing_rg);
        one_rb = (RadioButton) popupWindow_view.findViewById(R.id.radiobutton_one);
        two_rb = (RadioButton) popupWindow_view.findViewById(R.id.radiobutton_two);
        three_rb = (RadioButton) popupWindow_view.findViewById(R.id.radiobutton_three);
        // The listener is attached before the first button is checked, so that checking it also
        // resets radioButtonSelect to 1.
        radioGroup.setOnCheckedChangeListener(onCheckedChangeListener);
        one_rb.setChecked(true);
        final EditText editText = (EditText) popupWindow_view.findViewById(R.id.hangqing_et);
        RelativeLayout sureTv = (RelativeLayout) popupWindow_view.findViewById(R.id.sure_rl);
        sureTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 发评价

                presenter.userComment(Integer.valueOf(china.getUserInfo().getUserId()),
                        Integer.valueOf(id),radioButtonSelect,editText.getText().toString());
                closePopupWindow();
                findIdCarriageAdapter.notifyDataSetChanged();
            }
        });

        // 点击消失返回popupwindow
        popupWindow_view.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                closePopupWindow();
                return false;
            }
        });

    }

    /**
     * 实例化PopupWindow
     */
    private void getPopupWindow() {
        // An existing popup is only dismissed here and is then reshown by the caller's
        // showAtLocation. A new one is built only when the field is null, which closePopupWindow
        // ensures after each send.
        if (popupWindow != null) {
            popupWindow.dismiss();
        } else {
            initPopuptWindow();
        }
    }

    /**
     * 关闭PopupWindow
     */
    private void closePopupWindow() {
        // The isShowing guard makes a second call do nothing. Nulling the field makes the next
        // open build a new popup with the rating reset.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.alpha = 1f;
            getWindow().setAttributes(params);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Posts message 404 to TrafficFragment's static handler on every destroy, so that handler
        // must be set whenever this activity runs.
        Message msg=new Message();
        msg.what=404;
        TrafficFragment.handler1.sendMessage(msg);
    }

    /**
     * 初始化控件等
     */
    @SuppressLint("InflateParams")
    private void initView() {
        // AllDialog receives this activity's handler. The deletion itself runs in the handler's
        // 1000 branch, which is commented as confirming the delete.
        dialog = new AllDialog(CommentActivity.this, handler);
        DeleteImageView = (ImageView) findViewById(R.id.DeleteImageView);
        DeleteImageView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.DeleteDia();
            }
        });
        commentEdit = (EditText) findViewById(R.id.commentEdit);
        sendL = (LinearLayout) findViewById(R.id.sendL);
        commentL = (LinearLayout) findViewById(R.id.commentL);

        exit = (ImageView) findViewById(R.id.exit);
        exit.setOnClickListener(this);

        sendT = (TextView) findViewById(R.id.sendT);
        sendT.setOnClickListener(this);
        // commentL opens the input: the rating popup in mode "2", or the inline send bar
        // otherwise.
        commentL.setOnClickListener(this);

        // 目的地城市
        endCity = (TextView) findViewById(R.id.endCity);

        // 出发地城市
        StartCity = (TextView) findViewById(R.id.StartCity);

        // 路况描述
        describes_text = (TextView) findViewById(R.id.describes);

        // 返回
        ll_back = (ImageView) findViewById(R.id.ll_back);
        ll_back.setOnClickListener(this);

        // 详细地址
        addressLl = (LinearLayout) findViewById(R.id.address_ll);

        // 头像
        UserPhoto = (ImageView) findViewById(R.id.UserPhoto);

        // 名字
        realname_text = (TextView) findViewById(R.id.realname);

        // 详细地址
        address_text = (TextView) findViewById(R.id.address);

        // 图
        photo_image = (ImageView) findViewById(R.id.photo);

        // 发布时间
        createtime_text = (TextView) findViewById(R.id.createtime);

        // 显示评论数量
        appraiseCount_text = (TextView) findViewById(R.id.appraiseCount);

        // Both lists and adapters are always created, so the handler's list calls never meet null.
        // Only the pair for the current mode is attached to the list view.
        list = new ArrayList<CommentBean>();
        adapter = new CommentAdapter(list, this);
        listView = (ListViewForScrollView) findViewById(R.id.listview);
        findIdCarriageBeanList = new ArrayList<FindIdCarriageBean>();
        findIdCarriageAdapter = new FindIdCarriageAdapter(findIdCarriageBeanList,this);

        if ("2".equals(comment)) {
            listView.setAdapter(findIdCarriageAdapter);
            listView.setOnItemLongClickListener(new android.widget.AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                    if (china.getUserInfo() == null) {
                        return false;
                    }
                    // This local Dialog shadows the AllDialog field, so the dismiss calls below
                    // close only this small menu.
                    final Dialog dialog = new Dialog(CommentActivity.this);
                    View Deleteview = LayoutInflater.from(CommentActivity.this).inflate(R.layout.comment_detele, null);
                    TextView delete = (TextView) Deleteview.findViewById(R.id.delete);
                    // The delete entry is greyed out and left without a listener unless the
                    // long-pressed row belongs to the current user. Without a login, no dialog is
                    // shown at all.
                    if (!china.getUserInfo().getUserId().equals(findIdCarriageBeanList.get(position).getUserid())) {
                        delete.setTextColor(getResources().getColor(org.cylavex.simplelib.R.color.gray));
                    } else {
                        delete.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                presenter.deleteCarriagePraise(findIdCarriageBeanList.get(position).getId());
                                dialog.dismiss();
                            }
                        });
                    }
                    TextView exit = (TextView) Deleteview.findViewById(R.id.exit);
                    exit.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(Deleteview);
                    dialog.show();
                    return false;
                }
            });
        } else {
            listView.setAdapter(adapter);
            listView.setOnItemLongClickListener(new android.widget.AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                    // Road-condition mode checks the login through IsUserLogin rather than a null
                    // user. The delete entry stays grey and inert unless the row's user id equals
                    // the logged-in id.
                    if (IsUserLogin.isUserLogin(CommentActivity.this)) {
                        final Dialog dialog = new Dialog(CommentActivity.this);
                        View Deleteview = LayoutInflater.from(CommentActivity.this).inflate(R.layout.comment_detele, null);
                        TextView delete = (TextView) Deleteview.findViewById(R.id.delete);
                        if (!china.getUserInfo().getUserId().equals(list.get(position).getUserid())) {
                            delete.setTextColor(getResources().getColor(org.cylavex.simplelib.R.color.gray));
                        } else {
                            delete.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Nothing is removed locally; the row disappears only after
                                    // the list is cleared and refetched.
                                    presenter.Delete_Comment(Integer.valueOf(list.get(position).getId()));
                                    dialog.dismiss();
                                }
                            });
                        }
                        TextView exit = (TextView) Deleteview.findViewById(R.id.exit);
                        exit.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(Deleteview);
                        dialog.show();
                    }
                    return false;
                }
            });
        }

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.exit:
                commentL.setVisibility(View.VISIBLE);
                sendL.setVisibility(View.GONE);
                break;

            // photo is appended to UrlConstants.IP to form the full image address. The local
            // intent here shadows the intent field.
            case R.id.photo:
                Intent intent = new Intent();
                intent.setClass(CommentActivity.this, TouchImageView.class);
                intent.putExtra("imgUrl", UrlConstants.IP+photo);
                startActivity(intent);
                break;
            // Both modes require a login before opening the input.
            case R.id.commentL:
                if ("2".equals(comment)) {
                    if (IsUserLogin.isUserLogin(CommentActivity.this)) {
                        getPopupWindow();
                        // getPopupWindow either builds a popup or dismisses the existing one, so
                        // popupWindow is non-null here in both cases.
                        popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                    }
                } else {
                    if (IsUserLogin.isUserLogin(CommentActivity.this)) {
                        commentL.setVisibility(View.GONE);
                        sendL.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case R.id.sendT:
                // Both ids are parsed inside the try. An unloaded huo_id ("") or a missing user
                // throws and is caught, so nothing is sent and nothing is shown.
                try {
                    presenter.Send_comment(
                            Integer.valueOf(china.getUserInfo().getUserId()),
                            Integer.valueOf(huo_id), commentEdit.getText()
                                    .toString().trim());
                } catch (Exception e) {

                }

                break;
            default:
                break;
        }
    }

    /**
     * radiobutton监听
     */
    RadioGroup.OnCheckedChangeListener onCheckedChangeListener=new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Maps the checked button to rating 1, 2 or 3. An id matching none of them leaves the
            // previous value.
            if (checkedId == one_rb.getId()) {
                radioButtonSelect = 1;
            } else if (checkedId == two_rb.getId()) {
                radioButtonSelect = 2;
            } else if (checkedId == three_rb.getId()){
                radioButtonSelect = 3;
            }
        }
    };
}
