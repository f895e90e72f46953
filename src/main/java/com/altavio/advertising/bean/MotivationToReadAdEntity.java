package com.altavio.advertising.bean;

/**
 * The motivation-to-read ad that a read result belongs to.
 */
public class MotivationToReadAdEntity {
}
