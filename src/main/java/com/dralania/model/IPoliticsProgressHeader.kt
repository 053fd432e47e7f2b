package com.dralania.model

/** The header row above a question's handling progress. */
interface IPoliticsProgressHeader : IPoliticsDetail
