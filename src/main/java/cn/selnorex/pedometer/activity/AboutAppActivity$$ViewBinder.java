/*
 * Binds six language views of AboutAppActivity by resource ID and routes every click on them to
 * the activity's single onViewClicked method. bind must run before the activity touches any
 * languageXx field, because bind is what fills those fields. unbind later sets the fields back to
 * null. Each binding block reuses one local view variable and follows the same order: look up the
 * view, store it in the field, then attach the listener.
 */
package cn.selnorex.pedometer.activity;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.selnorex.pedometer.l42b.allwatchV.R;

public class AboutAppActivity$$ViewBinder<T extends AboutAppActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails if the ID is absent from source, so every one of the six views must
   * exist in the bound layout. The quoted text names the field and method so that the failure
   * message says which binding broke.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.language_es, "field 'languageEs' and method 'onViewClicked'");
    target.languageEs = finder.castView(view, R.id.language_es, "field 'languageEs'");
    // DebouncingOnClickListener drops repeat clicks that arrive before it re-enables itself, so a
    // fast double tap reaches onViewClicked once. The view itself is passed through, so
    // onViewClicked has to tell the six buttons apart by that argument.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The view variable now points at the Romanian button, so this listener is attached to that
    // button rather than to the one above.
    view = finder.findRequiredView(source, R.id.language_ro, "field 'languageRo' and method 'onViewClicked'");
    target.languageRo = finder.castView(view, R.id.language_ro, "field 'languageRo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.language_pl, "field 'languagePl' and method 'onViewClicked'");
    target.languagePl = finder.castView(view, R.id.language_pl, "field 'languagePl'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.language_hu, "field 'languageHu' and method 'onViewClicked'");
    target.languageHu = finder.castView(view, R.id.language_hu, "field 'languageHu'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.language_de, "field 'languageDe' and method 'onViewClicked'");
    target.languageDe = finder.castView(view, R.id.language_de, "field 'languageDe'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.language_en, "field 'languageEn' and method 'onViewClicked'");
    target.languageEn = finder.castView(view, R.id.language_en, "field 'languageEn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Only the fields are cleared here: the click listeners stay on the views, and they still call
   * back into target if a click arrives.
   */
  @Override public void unbind(T target) {
    target.languageEs = null;
    target.languageRo = null;
    target.languagePl = null;
    target.languageHu = null;
    target.languageDe = null;
    target.languageEn = null;
  }
}
