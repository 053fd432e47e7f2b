package com.dralania.model

/** The header row above a question's replies. */
interface IPoliticsReplyHeader : IPoliticsDetail
