/*
 * Callback that receives the chosen row's text and its position.
 */
package com.ralsalia.customspinnerclickcncash;

public interface OnSpinerItemClick {
    void onClick(String item, int position);
}
