/* Device header of the gs32f3xx parts (stand-in placeholder of the SDK header). */
#ifndef DEVICE_H
#define DEVICE_H

#include "../gs32_partnum.h"

#endif
