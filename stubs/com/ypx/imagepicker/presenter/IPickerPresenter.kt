// Stand-in for YImagePicker's presenter type (com.ypx.imagepicker.presenter), which no registry
// here serves. The system's picker draws its own screens here, so the picker calls no member.
package com.ypx.imagepicker.presenter

interface IPickerPresenter
