/*
 * Shows the student's onboarding steps from the server and sends each tap to a web page or screen,
 * depending on the stored step statuses. doBusiness sets up the handler, adapter and click
 * routing, then sets isPrepared and calls lazyLoad. lazyLoad starts YxlcConnection, which reports
 * back through the handler, and builds the module URLs from the login JSON in the activity intent.
 * The handler replaces the shared list on a success message, and onResume fetches again once a
 * first reply has arrived.
 */
package com.garvanix.ynkfdx.main.yingxinliucheng;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.ActionSheetDialog;
import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;
import com.garvanix.ynkfdx.R;
import com.garvanix.ynkfdx.base.AppEvent;
import com.garvanix.ynkfdx.base.LazyFragment;
import com.garvanix.ynkfdx.general.General;
import com.garvanix.ynkfdx.login.bean.LoginBean;
import com.garvanix.ynkfdx.login.bean.ModuleInfoModel;
import com.garvanix.ynkfdx.main.wode.erweima.WdewmActivity;
import com.garvanix.ynkfdx.main.yingxinliucheng.Model.Yxlc_M;
import com.garvanix.ynkfdx.main.yingxinliucheng.adapter.YxlcAdapter;
import com.garvanix.ynkfdx.main.yingxinliucheng.connection.YxlcConnection;
import com.garvanix.ynkfdx.main.yingyong.bean.Yingyong_M;
import com.garvanix.ynkfdx.main.yingyong.yibaotijianfei.YbtjActivity;
import com.garvanix.ynkfdx.tencent_webview.TencentWebViewActivity;
import com.garvanix.ynkfdx.util.Validate;
import com.orhanobut.logger.Logger;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class YxlcFragement extends LazyFragment {

	private YxlcAdapter adapter;
	private List<Yxlc_M> list = new ArrayList<>();
	Unbinder unbinder;
	private Handler handler;
	/**
	 * Set only at the end of doBusiness, so lazyLoad does nothing until the handler and adapter
	 * exist.
	 */
	private boolean isPrepared;
	/**
	 * Cleared by the first handler message, so onResume does not send a second request alongside
	 * the first one from lazyLoad.
	 */
	private boolean isfirst = true;
	@BindView(R.id.top_back)
	ImageView topBack;
	@BindView(R.id.top_title)
	TextView topTitle;
	@BindView(R.id.fragment_yxlc_recycle)
	RecyclerView fragmentYxlcRecycle;
	private  String loginRev;
	public ArrayList<ModuleInfoModel> moduleInfoList = new ArrayList<>();

	/**
	 * These URLs stay null until lazyLoad finds a module with the matching name, and a tap before
	 * then passes a null url extra.
	 */
	private String xxcj;
	private String zxdksq;
	private String hjxfsq;
	private String ybtjf;
	private String xsf;
	private String bdxx;

	@Override
	public int initLayout() {
		return R.layout.fragment_yxlc;
	}
	/**
	 * An empty loginRev leaves moduleInfoList unchanged, so the URLs keep their old or null
	 * values.
	 */
	private void getloginRev(String loginRev) {
		if (Validate.noNull(loginRev)) {
			LoginBean loginBean = new LoginBean();
			Type type = new TypeToken<LoginBean>() {
			}.getType();
			Gson gson = new Gson();
			loginBean = gson.fromJson(loginRev, type);
			moduleInfoList = loginBean.getItems3();

		}
	}

	@Override
	public void doBusiness(final Context mContext) {
		ButterKnife.bind(getActivity());
		topBack.setVisibility(View.INVISIBLE);
		topTitle.setText("迎新流程");
		loginRev = getActivity().getIntent().getStringExtra("loginRev");
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				String info = msg.getData().getString("msg");
				// Any reply, success or not, enables the refetch in onResume.
				isfirst = false;
				// Code 2 means msg.obj must hold a collection of Yxlc_M, and that collection
				// replaces the rows the adapter shows.
				if (msg.what == 2) {
					list.clear();
					list.addAll((Collection<? extends Yxlc_M>) msg.obj);
					adapter.notifyDataSetChanged();
				} else if (fragmentYxlcRecycle != null) {	// null once onDestroyView has unbound the views
					Snackbar.make(fragmentYxlcRecycle, info, Snackbar.LENGTH_SHORT).show();
				}
			}
		};
		fragmentYxlcRecycle.setLayoutManager(new LinearLayoutManager(getContext()));
		adapter = new YxlcAdapter(getContext(), list);
		adapter.setOnItemClickListener(new YxlcAdapter.ItemCilckListener() {
			@Override
			public void onItemClick(View v, final int position) {
				Intent intent = new Intent();
				// Routing depends on the tapped row's lcbh code, and codes not listed here do
				// nothing. Several branches read rows 0, 2, 3 and 4 by fixed index, so those
				// branches need at least five rows in that order.
				if ("001".equals(list.get(position).getLcbh())) {           //信息采集
					Logger.d("url===" + xxcj);
					intent.setClass(getActivity(), TencentWebViewActivity.class);
					intent.putExtra("url", xxcj);
					getActivity().startActivity(intent);
				} else if ("002".equals(list.get(position).getLcbh())) {        //助学贷款
					// A status of "1" on row 0 blocks this step and every later one with the same
					// prompt.
					if ("1".equals(list.get(0).getLczt())) {
						Toast.makeText(mContext, "请先填写个人信息", Toast.LENGTH_SHORT).show();
					} else {
						final String[] stringItems = {"助学贷款申请", "缓交学费申请"};
						final ActionSheetDialog dialog = new ActionSheetDialog(getContext(), stringItems, null);
						dialog.isTitleShow(false).show();
						// Menu position 0 opens the loan URL and position 1 opens the
						// deferred-tuition URL, reusing the intent built outside the dialog.
						dialog.setOnOperItemClickL(new OnOperItemClickL() {
							@Override
							public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
								switch (position) {
									case 0:                       //助学贷款
										Logger.d("url===" + zxdksq);
										intent.setClass(getActivity(), TencentWebViewActivity.class);
										intent.putExtra("url", zxdksq);
										getActivity().startActivity(intent);
										break;
									case 1:                      //缓缴学费
										Logger.d("url===" + hjxfsq);
										intent.setClass(getActivity(), TencentWebViewActivity.class);
										intent.putExtra("url", hjxfsq);
										getActivity().startActivity(intent);
										break;
								}
								dialog.dismiss();
							}
						});
					}
				} else if ("003".equals(list.get(position).getLcbh())) {          //学宿费
					Logger.d("url===" + xsf);
					if ("1".equals(list.get(0).getLczt())) {
						Toast.makeText(mContext, "请先填写个人信息", Toast.LENGTH_SHORT).show();
					} else {
						intent.setClass(getActivity(), TencentWebViewActivity.class);
						intent.putExtra("url", xsf);
						getActivity().startActivity(intent);
					}
				} else if ("004".equals(list.get(position).getLcbh())) {                 //医保体检费
					if ("1".equals(list.get(0).getLczt())) {
						Toast.makeText(mContext, "请先填写个人信息", Toast.LENGTH_SHORT).show();
					} else {
						// A step note of "T" closes payment. Otherwise YbtjActivity receives the
						// row status and the ybtjf URL, which has no userId added.
						if ("T".equals(list.get(position).getLcsm())) {
							Toast.makeText(mContext, "缴费通道已关闭，请勿再缴费", Toast.LENGTH_SHORT).show();
						} else {
							intent.setClass(getContext(), YbtjActivity.class);
							intent.putExtra("state", list.get(position).getLczt());
							intent.putExtra("url", ybtjf);
							startActivity(intent);
						}
					}
				} else if ("005".equals(list.get(position).getLcbh())) {              //学院报到
					// A finished step (status "2") opens the report-info page. Otherwise rows 0, 2
					// and 3 are checked in turn, and only if all pass does the QR-code screen
					// open. For example, with row statuses 2,?,2,1, row 3 fails and the
					// health-check fee prompt is shown.
					if ("2".equals(list.get(position).getLczt())) {
						intent.setClass(getActivity(), TencentWebViewActivity.class);
						intent.putExtra("url", bdxx);
						getActivity().startActivity(intent);
					} else {
						if ("1".equals(list.get(0).getLczt())) {
							Toast.makeText(mContext, "请先填写个人信息", Toast.LENGTH_SHORT).show();
						} else {
							if (!"2".equals(list.get(2).getLczt())) {
								Toast.makeText(mContext, "请先缴纳学宿费", Toast.LENGTH_SHORT).show();
							} else {
								if (!"2".equals(list.get(3).getLczt())) {
									Toast.makeText(mContext, "请先缴纳体检费", Toast.LENGTH_SHORT).show();
								} else {
									intent.setClass(getContext(), WdewmActivity.class);
									intent.putExtra("from", "yxlc");
									intent.putExtra("state", list.get(position).getLczt());
									intent.putExtra("tsy", "请将条形码或二维码出示给学院老师，以便完成学院报到流程！");
									startActivity(intent);
								}
							}
						}
					}
				} else if ("006".equals(list.get(position).getLcbh())) {
					Logger.d("url===" + bdxx);
					if ("1".equals(list.get(0).getLczt())) {
						Toast.makeText(mContext, "请先填写个人信息", Toast.LENGTH_SHORT).show();
					} else {
						// The checks run in order and only the first failure is shown. Rows 2, 3
						// and 4 must all be "2" before the page opens.
						if (!"2".equals(list.get(2).getLczt())) {
							Toast.makeText(mContext, "请先完成学宿费缴纳", Toast.LENGTH_SHORT).show();
						} else if (!"2".equals(list.get(3).getLczt())) {
							Toast.makeText(mContext, "请先完成医保体检缴费", Toast.LENGTH_SHORT).show();
						} else if (!"2".equals(list.get(4).getLczt())) {
							Toast.makeText(mContext, "请先完成学院报到", Toast.LENGTH_SHORT).show();
						} else {
							intent.setClass(getActivity(), TencentWebViewActivity.class);
							intent.putExtra("url", bdxx);
							getActivity().startActivity(intent);
						}
					}
				} else if ("008".equals(list.get(position).getLcbh())) {
					Logger.d("url===" + bdxx);
					if ("1".equals(list.get(0).getLczt())) {
						Toast.makeText(mContext, "请先填写个人信息", Toast.LENGTH_SHORT).show();
					} else {
						// Only row 0 and row 4 are checked before the report-info page opens.
						if (!"2".equals(list.get(4).getLczt())) {
							Toast.makeText(mContext, "请先完成学院报到", Toast.LENGTH_SHORT).show();
						} else {
							intent.setClass(getActivity(), TencentWebViewActivity.class);
							intent.putExtra("url", bdxx);
							getActivity().startActivity(intent);
						}
					}
				}
			}
		});
		fragmentYxlcRecycle.setAdapter(adapter);
		isPrepared = true;
		lazyLoad();
	}
	@Override
	public void _onEventMainThread(AppEvent event) {

	}

	@Override
	public boolean $onKey(View view, int keyCode, KeyEvent keyEvent) {
		return false;
	}
	@Override
	protected void lazyLoad() {
		if (isPrepared) {
			// The request starts before the URLs are parsed. The reply arrives later on the
			// handler, so the order does not affect the parse.
			starConn();
			getloginRev(loginRev);
			if (null != moduleInfoList && moduleInfoList.size() > 0) {
				// Each matching module name sets its field, and a later duplicate name overwrites
				// an earlier one. For example, a base URL U becomes U?userId=<General.userId>.
				for (int i = 0; i < moduleInfoList.size(); i++) {
					if ("信息采集".equals(moduleInfoList.get(i).getMkName())) {
						xxcj = moduleInfoList.get(i).getWebViewUrl() + "?userId=" + General.userId;
					} else if ("助学贷款申请".equals(moduleInfoList.get(i).getMkName())) {
						zxdksq = moduleInfoList.get(i).getWebViewUrl() + "?userId=" + General.userId;
					}  else if ("学宿费".equals(moduleInfoList.get(i).getMkName())) {
						xsf = moduleInfoList.get(i).getWebViewUrl() + "?userId=" + General.userId;
					}  else if ("缓交学费申请".equals(moduleInfoList.get(i).getMkName())) {
						hjxfsq = moduleInfoList.get(i).getWebViewUrl() + "?userId=" + General.userId;
					}else if ("医保体检费".equals(moduleInfoList.get(i).getMkName())) {
						// This URL is kept without the userId suffix.
						ybtjf = moduleInfoList.get(i).getWebViewUrl();
					}else if ("报到信息".equals(moduleInfoList.get(i).getMkName())) {
						bdxx = moduleInfoList.get(i).getWebViewUrl() + "?userId=" + General.userId;
					}
				}
				Logger.d("xxcj=====" + xxcj);
			}
		}
	}
	private void starConn() {
		// The request body holds only the user id, serialized with Gson. The result comes back
		// through the handler created in doBusiness, so doBusiness must run first.
		Yingyong_M yingyong_m = new Yingyong_M();
		yingyong_m.setUserId(General.userId);
		String requestJson = new Gson().toJson(yingyong_m);
		new YxlcConnection(requestJson, handler, TAG).start();
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = super.onCreateView(inflater, container, savedInstanceState);
		// The unbinder is kept so onDestroyView can release the bound views.
		unbinder = ButterKnife.bind(this, rootView);
		return rootView;
	}
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		unbinder.unbind();
	}
	@Override
	public void onResume() {
		// The first load comes from lazyLoad, so later resumes only refresh the step list.
		if (!isfirst) {
			starConn();
		}
		super.onResume();
	}
}
