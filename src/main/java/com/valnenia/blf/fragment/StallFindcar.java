/*
 * Shows two text fields for an area code and a space number. They are prefilled from the stored
 * spaceNo value, and getters return whatever the user has typed.
 */
package com.valnenia.blf.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.valnenia.blf.R;
import com.valnenia.blf.util.Tools;

public class StallFindcar extends Fragment {
	private EditText ed_quhao,ed_chehao;

	private void initView(View v) {
		ed_quhao = (EditText) v.findViewById(R.id.editText_quhao);
		ed_chehao = (EditText) v.findViewById(R.id.editText_chehao);
		String spaceNo = Tools.getString(getActivity(), "spaceNo");
		// A value such as "A-12" fills "A" and "12". Values with more or fewer than one dash, such
		// as "A-12-3" or "A12", leave both fields blank.
		if (!Tools.isEmpty(spaceNo) && !"-".equals(spaceNo) && spaceNo.length()>=1) {
			String split[] = spaceNo.split("-");
			if (split != null && split.length==2) {
				ed_quhao.setText(split[0]);
				ed_chehao.setText(split[1]);
			}
		}
	}
	
	/**
	 * Both getters need onCreateView to have run first, because initView assigns the fields.
	 */
	public String getCheHao(){
		return ed_chehao.getText().toString();
	}
	
	public String getQuHao(){
		return ed_quhao.getText().toString();
	}
	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_stall_car, null);
		initView(view);
		return view;
	}
}
