package app.repository;

import android.content.Intent;

import app.mapper.UserData;

import aj.Continuation;
import vi.Unit;

/**
 * observeState and observeIntent return UserData directly. Only fetchData takes a continuation.
 */
public interface WidgetController {

    String getWidgetId();

    String getActionKey();

    Intent getLaunchIntent();

    void updateWidget();

    UserData observeState();

    UserData observeIntent(Intent intent);

    Object fetchData(Continuation<? super Unit> continuation);

}
