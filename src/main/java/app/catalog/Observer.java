/*
 * Callback contract for subscription, error and completion signals; the subscription arrives as a
 * Disposable.
 */
package app.catalog;

import io.reactivex.disposables.Disposable;

public interface Observer<T> {
  void onSubscribe(Disposable d);
  void onError(Throwable e);
  void onComplete();
}
