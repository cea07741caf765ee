/*
 * Generic view contract that lets a presenter of type T be attached.
 */
package com.rennevia;

public interface IBaseView<T>{

    void setPresenter(T presenter);


}
