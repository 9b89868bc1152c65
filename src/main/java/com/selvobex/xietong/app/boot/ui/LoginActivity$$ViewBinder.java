/*
 * Binds the six login-screen widgets to LoginActivity's fields by resource id, and clears them
 * again. bind looks up each view in source, fails if any is missing, and casts it to the field's
 * type. unbind nulls the same six fields so the activity stops holding those views.
 */
package com.selvobex.xietong.app.boot.ui;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.selvobex.xietong.R;
import com.selvobex.xietong.view.CleanableEditText;

public class LoginActivity$$ViewBinder<T extends com.selvobex.xietong.app.boot.ui.LoginActivity>
		implements ButterKnife.ViewBinder<T> {

	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {

		View view = null;
		// findRequiredView throws when the id is absent, and the quoted field name appears in that
		// error message.
		view = finder.findRequiredView(source, R.id.et_userName, "field 'etUserName'");
		target.etUserName = finder.castView(view, R.id.et_userName, "field 'etUserName'");
		view = finder.findRequiredView(source, R.id.et_userPwd, "field 'etUserPwd'");
		target.etUserPwd = finder.castView(view, R.id.et_userPwd, "field 'etUserPwd'");
		view = finder.findRequiredView(source, R.id.btn_login, "field 'btnLogin'");
		target.btnLogin = finder.castView(view, R.id.btn_login, "field 'btnLogin'");
		view = finder.findRequiredView(source, R.id.tv_experience, "field 'tvExperience'");
		target.tvExperience = finder.castView(view, R.id.tv_experience, "field 'tvExperience'");
		view = finder.findRequiredView(source, R.id.tv_register, "field 'tvRegister'");
		target.tvRegister = finder.castView(view, R.id.tv_register, "field 'tvRegister'");
		view = finder.findRequiredView(source, R.id.tv_telCustomerService, "field 'tvTelCustomerService'");
		target.tvTelCustomerService = finder.castView(view, R.id.tv_telCustomerService, "field 'tvTelCustomerService'");
	}

	@Override
	public void unbind(final T target) {

		// This must mirror bind: any field added there also needs clearing here.
		target.etUserName = null;
		target.etUserPwd = null;
		target.btnLogin = null;
		target.tvExperience = null;
		target.tvRegister = null;
		target.tvTelCustomerService = null;
	}

}
