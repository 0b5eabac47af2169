/*
 * Empty implementation of LearnCircleShareController.Model that adds no methods or state.
 */
package com.evlarel.sesamefield.model

import com.evlarel.sesamefield.controller.LearnCircleShareController

class LearnCircleShareModel: LearnCircleShareController.Model {
}
