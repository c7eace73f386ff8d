package com.vellara.module.halflove.event.user

import proto.model.HalfLoveProto

/** The player picked the coupon (its user) a half-love call uses. */
class UserSelectEvent(val user: HalfLoveProto.HalfLoveUser?)
