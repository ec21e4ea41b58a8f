package com.calbeno.lanbetix_shared;

public final class R {
}
